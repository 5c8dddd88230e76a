/*
 * Dialog variant that shows only the content text and buttons, with the top image, close icon,
 * left content image and title hidden.
 */
package a.dongfang.weather.ui.godialog;

import android.app.Activity;

public class GoDialogStyle3 extends GoBaseDialog {

	public GoDialogStyle3(Activity activity) {
		super(activity);
	}

	@Override
	public void initDialog() {
		setTopImageVisible(false);
		setCloseImageVisible(false);
		setContentLeftImageVisible(false);
		setContentTitleVisible(false);
		mOkButton.setTextColor(mOkButtonPressedColor);
	}

}
