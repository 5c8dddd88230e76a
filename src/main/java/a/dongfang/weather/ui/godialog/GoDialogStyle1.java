/*
 * Gives the base dialog a plain style: no ad mark, close icon or left image, and the ok button
 * uses its pressed text colour.
 */
package a.dongfang.weather.ui.godialog;

import android.app.Activity;
import android.widget.ImageView;

/**
 * @ClassName GoDialogStyle1
 */

public class GoDialogStyle1 extends GoBaseDialog {

    public GoDialogStyle1(Activity aActivity) {
        super(aActivity);
    }

    public ImageView getOtherImageView() {
        return mOtherImage;
    }

    /**
     * Runs from the base constructor, before this class's constructor body.
     */
    @Override
    public void initDialog() {
        setAdMaskVisible(false);
        setCloseImageVisible(false);
        setContentLeftImageVisible(false);
        mOkButton.setTextColor(mOkButtonPressedColor);
    }

    public void setDescriptionVisible(boolean visible) {
        setContentDescriptionVisible(visible);
    }

    public void setTitleVisible(boolean visible) {
        setContentTitleVisible(visible);
    }
}
