/*
 * When the hide animation ends, cancels the line bar's animator if there is one, restores full
 * alpha so the next show starts opaque, and hides the bar as INVISIBLE so it keeps its layout
 * space.
 */
package app.draw.layer.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.sdk.dp.core.view.DPDrawLineBar;

public class LineBarHideListener extends AnimatorListenerAdapter {

    public final DPDrawLineBar lineBar;

    public LineBarHideListener(DPDrawLineBar lineBar) {
        super();
        this.lineBar = lineBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (DPDrawLineBar.getLineAnimator(lineBar) != null) {
            DPDrawLineBar.getLineAnimator(lineBar).cancel();
        }
        lineBar.setAlpha(1f);
        lineBar.setVisibility(View.INVISIBLE);
    }
}
