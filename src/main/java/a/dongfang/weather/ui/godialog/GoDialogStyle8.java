/*
 * Dialog variant that hides the top image area and the standard content area, showing only a
 * custom layout that callers reach through getCustomView.
 */
package a.dongfang.weather.ui.godialog;

import android.app.Activity;
import android.view.View;

/**
 * 自定义Style
 *
 */
public class GoDialogStyle8 extends GoBaseDialog {

	public GoDialogStyle8(Activity activity) {
		super(activity);
	}

	@Override
	public View getCustomView() {
		return super.getCustomView();
	}

	@Override
	public void initDialog() {
		setTopImageLayoutVisible(false);
		setContentLayoutVisible(false);
		setCustomLayoutVisible(true);
	}

}
