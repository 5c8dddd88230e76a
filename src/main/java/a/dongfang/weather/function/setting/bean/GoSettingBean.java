/*
 * Stages an edit of one keyed setting. setValue and setContent write only the temp copies, while
 * getValue and getContent keep returning the live ones. commit copies the temp copies into the
 * live fields and runs the posted task, but only when a task is set and something changed. The
 * constructor and setBean set both copies to the same values, leaving nothing pending.
 */
package a.dongfang.weather.function.setting.bean;

public class GoSettingBean {
	
	public boolean mHasRead;
	public String mContent;
	public int mValue;
	public String mTempContent;
	public int mTempValue;
	public Runnable mTask;
	public int mKey;
	
	public GoSettingBean(int key, int defValue, String summary) {
		mHasRead = false;
		mTempValue = defValue;
		mValue = mTempValue;
		mContent = summary;
		mTempContent = summary;
		mKey = key;
	}
	
	public void setBean(int defValue, String summary) {
		mTempValue = defValue;
		mValue = mTempValue;
		mContent = summary;
		mTempContent = summary;
	}
	
	public void setRead(boolean state) {
		mHasRead = state;
	}
	
	public boolean isRead() {
		return mHasRead;
	}
	
	public void setContent(String content) {
		mTempContent = content;
	}
	
	public void setValue(int value) {
		mTempValue = value;
	}
	
	public int getKey() {
		return mKey;
	}
	
	public int getValue() {
		return mValue;
	}
	
	public String getContent() {
		return mContent;
	}
	
	public void postChangeTask(Runnable task) {
		mTask = task;
	}
	
	public void clearTask() {
		mTask = null;
	}
	
	public boolean commit() {
		if (mTask == null) {
			return false;
		} else {
			// Example: staging value 2 over a live value of 2 with an equal summary returns false,
			// and the task does not run.
			if (mValue == mTempValue && mContent.equals(mTempContent)) {
				return false;
			} else {
				mValue = mTempValue;
				mContent =mTempContent;
				mTask.run();
				return true;
			}
		}
		
	}
	
}
