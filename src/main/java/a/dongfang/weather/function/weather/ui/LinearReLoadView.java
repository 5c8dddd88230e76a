/*
 * Reload/error panel that inflates an icon and a text line and moves between a network-error
 * prompt, a tap-to-retry prompt and a spinning loading icon. startRefreshAnim enters the loading
 * state only when the network is available and reports whether it did. setClickToRefresh stops the
 * spin and picks the prompt. mIsClickToRefresh records that a reload was started, so later
 * failures show a different prompt.
 */
package a.dongfang.weather.function.weather.ui;

import common.base.util.device.NetworkUtils;

import a.dongfang.weather.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class LinearReLoadView extends FrameLayout {

    public TextView mTxtRetry;
    public ImageView mImgRetry;
    public Context mContext;
    /**
     * Set on the first successful startRefreshAnim and never cleared in this class.
     */
    public boolean mIsClickToRefresh = false;

    public LinearReLoadView(Context context) {
        this(context, null);
    }

    public LinearReLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.reload_coffee_layout, null);

        mTxtRetry = (TextView) view.findViewById(R.id.txt_retry);
        mImgRetry = (ImageView) view.findViewById(R.id.img_retry);

        addView(view);

        // When offline at creation, the network-error prompt shows at once; otherwise the inflated
        // layout's own icon and text stay.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            mImgRetry.setImageResource(R.mipmap.retry);
            mTxtRetry.setText(R.string.prompt_network_error);
        }
    }

    public void setClickToRefresh() {
        mImgRetry.clearAnimation();// cancel animation
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            mImgRetry.setImageResource(R.mipmap.retry);
            mTxtRetry.setText(R.string.prompt_network_error);
        } else if (mIsClickToRefresh) {
            mImgRetry.setImageResource(R.mipmap.retry);
            mTxtRetry.setText(R.string.click_later);
        } else {
            mImgRetry.setImageResource(R.mipmap.retry);
            mTxtRetry.setText(R.string.click_to_retry);
        }
    }

    public boolean startRefreshAnim() {
        // Returns false without animating when offline, so callers can skip the reload.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            mImgRetry.setImageResource(R.mipmap.retry);
            mTxtRetry.setText(R.string.prompt_network_error);
            return false;
        }
        mIsClickToRefresh = true;
        mImgRetry.setImageResource(R.mipmap.refresh);
        mTxtRetry.setText(R.string.loading);

        // One full turn per second about the icon's center, repeated until clearAnimation runs in
        // setClickToRefresh.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000);

        mImgRetry.startAnimation(rotate);

        return true;
    }
}
