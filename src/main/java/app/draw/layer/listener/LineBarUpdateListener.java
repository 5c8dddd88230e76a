/*
 * Drives the line view from an integer animated value: alpha and horizontal scale rise together,
 * then alpha falls while the scale keeps growing.
 */
package app.draw.layer.listener;

import android.animation.ValueAnimator;

import com.bytedance.sdk.dp.core.view.DPDrawLineBar;

public class LineBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final DPDrawLineBar lineBar;

    public LineBarUpdateListener(DPDrawLineBar lineBar) {
        this.lineBar = lineBar;
    }

    // 0~100：淡入并横向放大到 0.8；100~200：淡出并横向放大到 1.0
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast throws. Example: 50 gives alpha
        // 0.5 and scaleX 0.4, 150 gives alpha 0.5 and scaleX 0.9, and 0 or values above 200 change
        // nothing.
        int current = (int) animation.getAnimatedValue();
        if (current > 0 && current <= 100) {
            DPDrawLineBar.getLineView(lineBar).setAlpha(current / 100f);
            DPDrawLineBar.getLineView(lineBar).setScaleX(0.8f * (current / 100f));
        } else if (current > 100 && current <= 200) {
            DPDrawLineBar.getLineView(lineBar).setAlpha(1f - (current - 100) / 100f);
            DPDrawLineBar.getLineView(lineBar).setScaleX(0.8f + 0.2f * ((current - 100) / 100f));
        }
    }
}
