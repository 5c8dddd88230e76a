/*
 * When the animation it listens to ends, restarts the line bar's animator after attaching the
 * bar's update listener to it; if the bar has no animator, nothing happens.
 */
package app.draw.layer.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bytedance.sdk.dp.core.view.DPDrawLineBar;

public class LineBarRestartListener extends AnimatorListenerAdapter {

    public final DPDrawLineBar lineBar;

    public LineBarRestartListener(DPDrawLineBar lineBar) {
        super();
        this.lineBar = lineBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (DPDrawLineBar.getLineAnimator(lineBar) != null) {
            // Removed first, so the update listener is on the animator once however often this runs.
            DPDrawLineBar.getLineAnimator(lineBar).removeUpdateListener(DPDrawLineBar.getLineUpdateListener(lineBar));
            DPDrawLineBar.getLineAnimator(lineBar).addUpdateListener(DPDrawLineBar.getLineUpdateListener(lineBar));
            // Calling start on an animator that has ended plays it again from its start value.
            DPDrawLineBar.getLineAnimator(lineBar).start();
        }
    }
}
