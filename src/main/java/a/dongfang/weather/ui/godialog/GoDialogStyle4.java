/*
 * Dialog variant that keeps the top image and content body but hides the close icon, left image,
 * title and both buttons.
 */
package a.dongfang.weather.ui.godialog;

import android.app.Activity;

public class GoDialogStyle4 extends GoBaseDialog {

	public GoDialogStyle4(Activity activity) {
		super(activity);
	}

	@Override
	public void initDialog() {
		setCloseImageVisible(false);
		setContentLeftImageVisible(false);
		setContentTitleVisible(false);
		setCancelButtonVisible(false);
		setOkButtonVisible(false);
	}

}
