/*
 * Dialog variant without the ad mask, top image, close icon or cancel button, leaving the title,
 * the content and one OK button labelled "OK".
 */
package a.dongfang.weather.ui.godialog;

import android.app.Activity;

public class GoDialogStyle5 extends GoBaseDialog {

	public GoDialogStyle5(Activity activity) {
		super(activity);
	}

	@Override
	public void initDialog() {
		setAdMaskVisible(false);
		setTopImageVisible(false);
		setCloseImageVisible(false);
		setCancelButtonVisible(false);
		mOkButton.setTextColor(mOkButtonPressedColor);
		setOkButtonText("OK");
	}

	@Override
	public void setContentTitleVisible(boolean visible) {
		super.setContentTitleVisible(visible);
	}

}
