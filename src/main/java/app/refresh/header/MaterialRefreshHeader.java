/*
 * Pull-to-refresh header that draws a CircularProgressDrawable in a circle view and holds a
 * second-floor label. During a pull, onPull stops the spinner and updateProgress turns the
 * distance into trim, arrow size, rotation and alpha. onRefresh then removes the arrow and starts
 * spinning. showSecondFloor shows the label, onReset and onFinish hide it, and hideHeader hides
 * the header container.
 */
package app.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.refresh.DPRCircleView;
import android.support.v4.widget.CircularProgressDrawable;

/**
 * 带圆形进度的下拉刷新头部
 */
public class MaterialRefreshHeader extends SecondFloorHeader {

    public View headerContainer;
    public DPRCircleView circleView;
    public TextView secondFloorText;
    public CircularProgressDrawable progressDrawable;

    public MaterialRefreshHeader(Context context) {
        this(context, null);
    }

    public MaterialRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.ttdp_view_refresh, this, true);

        headerContainer = root.findViewById(R.id.ttdp_rheader_container);
        secondFloorText = root.findViewById(R.id.ttdp_rheader_second);
        circleView = root.findViewById(R.id.ttdp_rheader_image);

        // A single drawable instance serves every later call. It starts stopped with its arrow on.
        progressDrawable = new CircularProgressDrawable(getContext());
        progressDrawable.setStyle(1);
        circleView.setImageDrawable(progressDrawable);

        progressDrawable.setArrowEnabled(true);
        progressDrawable.stop();
    }

    @Override
    public void onPull(float pullDistance, float pullHeight, float rate) {
        // Stopping first halts any spin left from onRefresh, so the progress values set next show
        // as given.
        progressDrawable.stop();
        // 更新下拉进度
        updateProgress(pullDistance, pullHeight, rate);
    }

    @Override
    public void onRefresh() {
        // Full alpha undoes any lower alpha that updateProgress set during the pull.
        progressDrawable.setAlpha(255);
        progressDrawable.setArrowEnabled(false);
        progressDrawable.setProgressRotation(1.0f);
        progressDrawable.start();
    }

    @Override
    public void onReset() {
        secondFloorText.setVisibility(GONE);
    }

    @Override
    public void onFinish() {
        secondFloorText.setVisibility(GONE);
    }

    @Override
    public void showSecondFloor() {
        secondFloorText.setVisibility(VISIBLE);
    }

    @Override
    public void hideHeader() {
        headerContainer.setVisibility(View.GONE);
    }

    /**
     * Overridden without calling super, so the colour goes to the circle view and the header's own
     * background is left as it was.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        circleView.setBackgroundColor(backgroundColor);
    }

    public void setColorSchemeColors(int... colors) {
        progressDrawable.setColorSchemeColors(colors);
    }

    /**
     * Index 0 places the view first among the children, so it is drawn beneath the inflated
     * layout.
     */
    public void setSecondFloorView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        addView(view, 0);
    }

    /**
     * The animation listeners pass getMaxOffset as rate, and a tenth of it is the pull threshold.
     * Example with rate 1000 and pullDistance 80: the threshold is 100 and dragPercent is (0.8 -
     * 0.4) * 5/3 = 0.667. That gives strokeEnd 0.533 and arrow scale 0.667. extraOS is -20, so
     * tension is 0 and rotation is (0.267 - 0.25) * 0.5 ≈ 0.008. Pulls below 40% of the threshold
     * give dragPercent 0.
     */
    public final void updateProgress(float pullDistance, float pullHeight, float rate) {
        progressDrawable.setArrowEnabled(true);
        // 根据下拉距离计算进度、箭头大小与旋转角度
        float pullThreshold = rate / 10;
        float density = getContext().getResources().getDisplayMetrics().density;
        float dragPercent = (float) Math.max(Math.min(1f, Math.abs(pullDistance / pullThreshold)) - 0.4, 0.0) * 5f / 3f;
        float extraOS = Math.abs(pullDistance) - pullThreshold;
        float slingshotDist = density * 64f;
        // Overshoot past the threshold is capped at 128dp and divided by 64dp, which gives a value
        // from 0 to 2. tensionPercent peaks at 0.5 when this value reaches 2, which adds up to 0.5
        // to the final rotation.
        float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
        float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
        float strokeStart = 0f;
        float strokeEnd = Math.min(0.8f, dragPercent * 0.8f);
        progressDrawable.setStartEndTrim(strokeStart, strokeEnd);
        progressDrawable.setArrowScale(Math.min(1f, dragPercent));
        float rotation = (dragPercent * 0.4f + -0.25f + tensionPercent * 2) * 0.5f;
        progressDrawable.setProgressRotation(rotation);

        float extraAlhpa = pullDistance / pullHeight;
        int secondFloorAlpha = (int)((extraAlhpa * 255));
        // 未完全拉开时透明度固定为100
        if (secondFloorAlpha < 0xff && secondFloorAlpha > 0x64) {
            secondFloorAlpha = 0x64;
        }
        if (secondFloorAlpha > 0xff) {
            secondFloorAlpha = 0xff;
        }
        progressDrawable.setAlpha(secondFloorAlpha);
    }
}
