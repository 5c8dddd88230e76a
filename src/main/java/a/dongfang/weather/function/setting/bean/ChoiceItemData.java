/*
 * Holds one selectable row: its label, its checked flag and an extra object that the adapters
 * shown never read.
 */
package a.dongfang.weather.function.setting.bean;

public class ChoiceItemData {
	public String mText;
	public boolean mIsCheck;
	public Object mExtra;
	
	public Object getExtra() {
		return mExtra;
	}

	public void setExtra(Object extra) {
		this.mExtra = extra;
	}

	public String getText() {
		return mText;
	}

	public boolean isIsCheck() {
		return mIsCheck;
	}

	public void setText(String text) {
		this.mText = text;
	}

	public void setIsCheck(boolean isCheck) {
		this.mIsCheck = isCheck;
	}

}
