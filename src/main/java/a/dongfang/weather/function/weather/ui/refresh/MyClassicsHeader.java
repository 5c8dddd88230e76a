/*
 * Pull-to-refresh header built in code: a 20 dp image next to a white text view, driven by
 * SmartRefreshLayout's state callbacks. onStateChanged picks the arrow (upright or turned over) or
 * the spinning progress image plus a state text. onFinish hides the image, shows the result and
 * stores the time of a successful refresh. setPullText then appends that time to later pull texts
 * when enabled. The drawables come from the owner, and a null drawable hides the image.
 */
package a.dongfang.weather.function.weather.ui.refresh;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import a.dongfang.weather.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

/**
 * Header of the current-weather pull-to-refresh: an image (the arrow while pulling, the turning
 * progress image while refreshing) and the state text.
 */
public class MyClassicsHeader extends LinearLayout implements RefreshHeader {
    public ImageView mImage;
    public TextView mTitle;
    public Drawable mArrowDrawable;
    public Drawable mProgressDrawable;
    public boolean mEnableLastTime = true;
    /**
     * Null until the first successful finish, so no time is shown before that.
     */
    public Date mLastTime;

    public MyClassicsHeader(Context context) {
        this(context, null);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 16 dp, e.g. 48 px at density 3; half of it later separates the text from the image.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mImage = new ImageView(context);
        addView(mImage, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(padding / 2, 0, 0, 0);
        addView(mTitle);
    }

    /**
     * Whether the time of the last successful refresh follows the pull text.
     */
    public void setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
    }

    public void setArrowDrawable(Drawable drawable) {
        mArrowDrawable = drawable;
    }

    public void setProgressDrawable(Drawable drawable) {
        mProgressDrawable = drawable;
    }

    @Override
    public void onStateChanged(SmartRefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Stops the spin left by Refreshing, so any new state starts with a still image.
        mImage.clearAnimation();
        // States other than these three leave the image and text as they were.
        switch (newState) {
            case PullDownToRefresh:
                showImage(mArrowDrawable, 0);
                setPullText(R.string.refresh_header_pulling);
                break;
            case ReleaseToRefresh:
                // The same arrow turned over tells the user that letting go now will refresh.
                showImage(mArrowDrawable, 180);
                setPullText(R.string.refresh_header_release);
                break;
            case Refreshing:
                showImage(mProgressDrawable, 0);
                // Nothing is animated when there is no progress image, since showImage has hidden
                // the view.
                if (mProgressDrawable != null) {
                    // Pivot at the image centre, one full turn per second, repeating until
                    // clearAnimation is called.
                    RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setRepeatCount(Animation.INFINITE);
                    rotate.setDuration(1000);
                    mImage.startAnimation(rotate);
                }
                mTitle.setText(R.string.refresh_header_refreshing);
                break;
        }
    }

    @Override
    public void onFinish(SmartRefreshLayout refreshLayout, boolean success) {
        mImage.clearAnimation();
        // Hidden for the result text; the next pull brings it back through showImage.
        mImage.setVisibility(View.GONE);
        mTitle.setText(success ? R.string.refresh_header_finish : R.string.refresh_header_failed);
        if (success) {
            // Only success moves the time, so after a failure the previous success time is still
            // shown.
            mLastTime = new Date();
        }
    }

    private void showImage(Drawable drawable, float rotation) {
        mImage.setImageDrawable(drawable);
        mImage.setRotation(rotation);
        // Visibility follows the drawable, so an unset drawable leaves just the text.
        mImage.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    private void setPullText(int resId) {
        String text = getResources().getString(resId);
        if (mEnableLastTime && mLastTime != null) {
            // 24-hour format: a success at 14:05 adds a space and the last-time string filled with
            // "14:05".
            text += " " + getResources().getString(R.string.refresh_header_last_time, DateFormat.format("HH:mm", mLastTime));
        }
        mTitle.setText(text);
    }
}
