/*
 * Dialog variant that hides the ad mask, top image, close icon and both buttons, so it shows only
 * the title and the content.
 */
package a.dongfang.weather.ui.godialog;

import android.app.Activity;

public class GoDialogStyle6 extends GoBaseDialog {
	public GoDialogStyle6(Activity activity) {
		super(activity);
	}
	
	@Override
	public void initDialog() {
		setAdMaskVisible(false);
		setTopImageVisible(false);
		setCloseImageVisible(false);
		setCancelButtonVisible(false);
		setOkButtonVisible(false);
	}

	@Override
	public void setContentTitleVisible(boolean visible) {
		super.setContentTitleVisible(visible);
	}
}
