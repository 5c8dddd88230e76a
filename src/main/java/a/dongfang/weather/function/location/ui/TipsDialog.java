/*
 * Shows a one-button tips dialog with a title and a message, choosing a blue or default layout
 * from the Style passed in. The constructor wires the button and the dismiss listener to the
 * dialog itself and computes a width from the screen. showDialog centres the dialog at that width.
 * When the dialog closes, the optional OnCloseListener is told whether the button caused the
 * close: onClick sets mIsClickButton before dismissing, and onDismiss reports the flag.
 */
package a.dongfang.weather.function.location.ui;

import a.dongfang.weather.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TipsDialog extends CustomDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    public Context mContext;
    public boolean mIsClickButton = false;
    public Style mStyle = Style.DEFAULT_STYLE;
    public TextView mTitle;
    public TextView mMessage;
    public TextView mButton;
    public TipsDialog.OnCloseListener mOnCloseListener;
    public int mDialogWidth;
    public TipsDialog(Activity context) {
        this(context, Style.DEFAULT_STYLE);
    }

    public TipsDialog(Activity context, Style style) {
        super(context);
        this.mContext = context;
        this.mStyle = style;
        if (this.mStyle == Style.BLUE_STYLE) {
            setContentView(R.layout.dialog_tips_layout_blue_style);
        }else {
            setContentView(R.layout.dialog_tips_layout);
        }
        this.mTitle = (TextView) this.findViewById(R.id.title);
        this.mMessage = (TextView) this.findViewById(R.id.message);
        this.mButton = (TextView) this.findViewById(R.id.button);
        this.setOnDismissListener(this);
        this.mButton.setOnClickListener(this);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The margin is 20 dp on each side, so 40 dp in total. At density 3 on a 1080x1920 screen
        // this is 120 px, giving a width of min(1080, 1920) - 120 = 960 px.
        final float dialogMargin = 20 * 2 * dm.density;
        final int dialogWidth  = (int) (Math.min(dm.widthPixels, dm.heightPixels) - dialogMargin);
        mDialogWidth = dialogWidth;

        applyTypeface(this.findViewById(R.id.content_layout), 2, true);
        applyTypeface(mTitle, 4, true);
    }

    public void showDialog(){
        // Centred with no offset. A height of -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the
        // height follows the content.
        showDialog(Gravity.CENTER, 0, 0, mDialogWidth, -2);
    }

    @Override
    public void onDismiss(DialogInterface Dialog) {
        // Without a listener, dismissal has no further effect.
        if (this.mOnCloseListener != null) {
            this.mOnCloseListener.onClose(this.mIsClickButton);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.equals(this.mButton)) {
            // The flag must be set before dismiss, because dismiss triggers onDismiss, which reads
            // it.
            this.mIsClickButton = true;
            this.dismiss();
        }

    }

    public void setButtonText(String text) {
        this.mButton.setText(text);
    }

    public void setButtonText(int strID) {
        this.mButton.setText(getString(strID));
    }

    public void setMessageText(String text) {
        this.mMessage.setText(text);
    }

    public void setOnCloseListener(TipsDialog.OnCloseListener onCloseListener) {
        this.mOnCloseListener = onCloseListener;
    }

    public void setTitleText(String text) {
        this.mTitle.setText(text);
    }

    public void setButtonStyle(TipsDialog.ButtonStyle style) {
        // Matches on mValue rather than on the enum constant. Any style other than BLUE or GRAY
        // throws.
        if (style.mValue == ButtonStyle.BLUE.mValue) {
            this.mButton.setBackgroundResource(R.drawable.xh_button_blue_selector);
        } else if (style.mValue == ButtonStyle.GRAY.mValue) {
            this.mButton.setBackgroundResource(R.drawable.xh_button_gray_selector);
        } else {
            throw new IllegalArgumentException("no such ButtonStyle!");
        }
    }

    public void setMessageText(int strID) {
        this.mMessage.setText(getString(strID));
    }

    public void setTitleText(int strID) {
        this.mTitle.setText(getString(strID));
    }

    /**
     * Resolves resources through the Activity that was passed to the constructor.
     */
    private String getString(int strId) {
        return this.mContext.getString(strId);
    }


    public interface OnCloseListener {
        void onClose(boolean Dialog);
    }

    public enum Style {
        DEFAULT_STYLE,
        BLUE_STYLE;

    }


    /**
     * mValue is used only to compare styles in setButtonStyle.
     */
    public enum ButtonStyle {
        BLUE(1),
        GRAY(2);

        public int mValue;

        private ButtonStyle(int value) {
            this.mValue = value;
        }

    }


}
