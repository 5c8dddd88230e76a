/*
 * Provides a base for dialogs built on a GoBaseDialogView. The constructor creates that view,
 * caches its child views into public fields, sets it as content, calls the subclass hook
 * initDialog and widens the window to the screen width. Setters then show, hide or fill the cached
 * views; most act only when the target view is already VISIBLE, so visibility has to be set before
 * text, images or listeners. show and dismiss skip their work while the activity is finishing, and
 * otherwise report to DialogStatusObserver.
 */
package a.dongfang.weather.ui.godialog;

import a.dongfang.weather.R;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @ClassName GoBaseDialog
 */
public abstract class GoBaseDialog extends Dialog {
    /**
     * Every other view field below is looked up inside this view during init.
     */
    public GoBaseDialogView mContentView;

    public Activity mActivity;

    public ImageView mTopImageView;
    public ImageView mCloseImageView;
    public ImageView mContentLeftImageView;
    public TextView mContentTitleView;
    public TextView mContentDescriptView;
    public Button mCancelButton;

    public Button mOkButton;
    public LinearLayout mEditTextLayout;
    public EditText mEditText;
    public RelativeLayout mEditTextErrorView;
    public View mDivider;
    public ImageView mOtherImage;
    public ViewGroup mTopImageLayout;
    public ViewGroup mContentLayout;
    public ViewGroup mCustomLayout;

    /**
     * Text colours are read once from resources in init; GoDialogStyle1 applies
     * mOkButtonPressedColor to the ok button.
     */
    public int mOkButtonPressedColor;

    public int mOkButtonDimColor;

    /**
     * Order matters: init requests the no-title feature, which has to happen before
     * setContentView. initDialog then runs after the views are cached but before any subclass
     * constructor body, so subclass fields are not yet assigned inside it.
     */
    public GoBaseDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        init();

        setContentView(mContentView);

        initDialog();

        // The window is widened to the display's pixel width; the content view's own padding
        // supplies the side margins.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.width = screenWidth;
        getWindow().setAttributes(attributes);
    }

    /**
     * Hook for subclasses, and the default null leaves custom_layout empty. It is called twice in
     * init and the second result is the one added, so an override should return the same view each
     * time.
     */
    public View getCustomView(){
        return null;
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window mWindow = getWindow();
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout is visible.
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mContentView = new GoBaseDialogView(mActivity);
        mTopImageView = mContentView.findViewById(R.id.dialog_top_image);
        mCloseImageView = mContentView.findViewById(R.id.dialog_close_img);
        mContentLeftImageView = mContentView.findViewById(R.id.ad_dialog_left_content_img);
        mContentTitleView = mContentView.findViewById(R.id.ad_dialog_content_title);
        mContentDescriptView = mContentView.findViewById(R.id.ad_dialog_content_description);
        mDivider = mContentView.findViewById(R.id.divider_line);
        mCancelButton = mContentView.findViewById(R.id.dialog_cancel_button);

        mOkButton = mContentView.findViewById(R.id.dialog_ok_button);
        mOkButtonPressedColor = mActivity.getResources().getColor(R.color.base_dialog_ok_button_pressed_text_color);
        mOkButtonDimColor = mActivity.getResources().getColor(R.color.base_dialog_cancel_button_normal_text_color);

        mEditText = mContentView.findViewById(R.id.edit_input_edittext);
        mEditTextLayout = mContentView.findViewById(R.id.edit_input_edittext_layout);
        mEditTextErrorView = mContentView.findViewById(R.id.edit_input_error);
        mOtherImage = mContentView.findViewById(R.id.other_image);

        mTopImageLayout = mContentView.findViewById(R.id.top_img_layout);
        mContentLayout = mContentView.findViewById(R.id.content_layout);
        mCustomLayout = mContentView.findViewById(R.id.custom_layout);
        if (getCustomView() != null) {
            mCustomLayout.addView(getCustomView());
        }
    }

    /**
     * Called once from the constructor after all view fields are cached, so the concrete style can
     * set visibility, texts and colours.
     */
    public abstract void initDialog();

    @Override
    public void dismiss() {
        // Dismissing while the activity finishes is skipped, and no observer callback is sent
        // then.
        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }
        // Any exception from the platform dismiss is swallowed, and the observer is still told
        // about the dismissal.
        try {
            super.dismiss();
        } catch (Exception e) {
            // dismiss failures are ignored
        }
        DialogStatusObserver.getInstance().onSimpleDialogDismiss(this);
    }

    /**
     * The Handler binds to the calling thread's looper, so this must be called on a thread that
     * has one, normally the main thread. The finishing check happens when the delayed dismiss
     * runs.
     */
    public void dismiss(final long duration) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, duration);
    }

    public void setAdMaskVisible(boolean visible) {
        if (visible) {
            if (mContentTitleView != null) {
                Drawable drawable = mActivity.getResources().getDrawable(R.mipmap.dialogs_ad_mark);
                // setCompoundDrawables draws with the drawable's bounds, so they are set to its
                // minimum size first; the mark sits left of the title text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mContentTitleView.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            if (mContentTitleView != null) {
                mContentTitleView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    public void setCancelButtonClickListener(View.OnClickListener listener) {
        // Like most setters here, this attaches the listener only while the button is VISIBLE. A
        // call made while the button is GONE does nothing, even if the button is shown later.
        if (mCancelButton != null && mCancelButton.getVisibility() == View.VISIBLE) {
            mCancelButton.setOnClickListener(listener);
        }
    }

    public void setCancelButtonText(int resId) {
        if (mCancelButton != null && mCancelButton.getVisibility() == View.VISIBLE) {
            mCancelButton.setText(resId);
        }
    }

    public void setCancelButtonText(CharSequence text) {
        if (mCancelButton != null && mCancelButton.getVisibility() == View.VISIBLE) {
            mCancelButton.setText(text);
        }
    }

    /**
     * Visibility setters switch between VISIBLE and GONE, so a hidden view takes no layout space.
     */
    public void setCancelButtonVisible(boolean isVisible) {
        if (mCancelButton != null) {
            mCancelButton.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
        }
    }

    public void setCancelOkLineVisible(boolean visible) {
        if (mDivider == null) {
            return;
        }
        if (visible) {
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mDivider.setVisibility(View.GONE);
        }
    }

    public void setCloseDialogListener(View.OnClickListener listener) {
        if (mCloseImageView != null && mCloseImageView.getVisibility() == View.VISIBLE) {
            mCloseImageView.setOnClickListener(listener);
        }
    }

    public void setCloseImageDrawable(int drawableResId) {
        if (mCloseImageView != null) {
            mCloseImageView.setImageResource(drawableResId);
        }
    }

    /**
     * The content view is invalidated so that its dispatchDraw runs again after the change.
     */
    public void setCloseImageVisible(boolean isVisible) {
        if (mCloseImageView != null) {
            mCloseImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            mContentView.invalidate();
        }
    }

    public void setContentDescription(int resId) {
        if (mContentDescriptView != null && mContentDescriptView.getVisibility() == View.VISIBLE) {
            mContentDescriptView.setText(resId);
        }
    }

    public void setContentDescription(CharSequence text) {
        if (mContentDescriptView != null && mContentDescriptView.getVisibility() == View.VISIBLE) {
            mContentDescriptView.setText(text);
        }
    }

    public void setContentDescriptionVisible(boolean isVisible) {
        if (mContentDescriptView != null) {
            mContentDescriptView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setContentLayoutVisible(boolean isVisible){
        if (mContentLayout!= null) {
            mContentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setContentLeftImage(int drawableResId) {
        if (mContentLeftImageView != null && mContentLeftImageView.getVisibility() == View.VISIBLE) {
            mContentLeftImageView.setImageResource(drawableResId);
        }
    }

    public void setContentLeftImage(Bitmap image) {
        if (mContentLeftImageView != null && mContentLeftImageView.getVisibility() == View.VISIBLE) {
            mContentLeftImageView.setImageBitmap(image);
        }
    }

    public void setContentLeftImageVisible(boolean isVisible) {
        if (mContentLeftImageView != null) {
            mContentLeftImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            mContentView.invalidate();
        }
    }

    public void setContentTitle(int resId) {
        if (mContentTitleView != null && mContentTitleView.getVisibility() == View.VISIBLE) {
            mContentTitleView.setText(resId);
        }
    }

    public void setContentTitle(CharSequence text) {
        if (mContentTitleView != null && mContentTitleView.getVisibility() == View.VISIBLE) {
            mContentTitleView.setText(text);
        }
    }

    public void setContentTitleVisible(boolean isVisible) {
        if (mContentTitleView != null) {
            mContentTitleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCustomLayoutVisible(boolean isVisible) {
        if (mCustomLayout != null) {
            mCustomLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike the title and button setters, this writes the text whatever the field's visibility.
     */
    public void setEditTextText(String text){
        if (mEditText != null) {
            mEditText.setText(text);
        }
    }

    public void setEditTextVisible(boolean isVisible){
        if (mEditTextLayout != null) {
            mEditTextLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOkButtonClickListener(View.OnClickListener listener) {
        if (mOkButton != null && mOkButton.getVisibility() == View.VISIBLE) {
            mOkButton.setOnClickListener(listener);
        }
    }

    public void setOkButtonText(int resId) {
        if (mOkButton != null && mOkButton.getVisibility() == View.VISIBLE) {
            mOkButton.setText(resId);
        }
    }

    public void setOkButtonText(CharSequence text) {
        if (mOkButton != null && mOkButton.getVisibility() == View.VISIBLE) {
            mOkButton.setText(text);
        }
    }

    public void setOkButtonVisible(boolean isVisible) {
        if (mOkButton != null) {
            mOkButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOtherImageVisible( boolean isVisible){
        if (mOtherImage != null) {
            mOtherImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Forwarded to the content view, which keeps the bitmap so its mask is drawn; nothing happens
     * while the top image is not VISIBLE.
     */
    public void setTopImage(int drawableResId) {
        if (mTopImageView != null && mTopImageView.getVisibility() == View.VISIBLE) {
            mContentView.setTopImage(drawableResId);
        }
    }

    public void setTopImage(Bitmap image) {
        if (mTopImageView != null && mTopImageView.getVisibility() == View.VISIBLE) {
            mContentView.setTopImage(image);
        }
    }

    public void setTopImageLayoutVisible(boolean isVisible){
        if (mTopImageLayout != null) {
            mTopImageLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTopImageVisible(boolean isVisible) {
        if (mTopImageView != null) {
            mTopImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void show() {
        // Once the activity is finishing, nothing is shown and the observer is not told.
        if (mActivity != null && !mActivity.isFinishing()) {
            super.show();
            DialogStatusObserver.getInstance().onSimpleDialogShow(this);
        }
    }

    /**
     * The same looper rule applies as for dismiss(long); the finishing check is made when the
     * delayed show runs, not when it is scheduled.
     */
    public void show(final long duration) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, duration);
    }
}
