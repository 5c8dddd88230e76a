/*
 * Dialog variant with no left content image and no cancel button, leaving one OK button labelled
 * "OK" in the pressed text color. Its close control dismisses the dialog. The getters expose the
 * close icon, the content view and the OK button so callers can change them after construction.
 */
package a.dongfang.weather.ui.godialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class GoDialogStyle2 extends GoBaseDialog {

    /***
     * 构造
     */
    public GoDialogStyle2(Activity activity) {
        super(activity);
    }

    /**
     * @return 关闭图标的ImageView
     */
    public ImageView getCloseImageView() {
        return mCloseImageView;
    }

    /**
     * @return 内容区View
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * @return 确定按钮
     */
    public Button getOkButton() {
        return mOkButton;
    }

    /***
     * 初始化弹出框
     */
    @Override
    public void initDialog() {
        setContentLeftImageVisible(false);
        setCancelButtonVisible(false);
        mOkButton.setTextColor(mOkButtonPressedColor);
        setOkButtonText("OK");
        // The close listener only dismisses the dialog and reports nothing to callers.
        setCloseDialogListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

}
