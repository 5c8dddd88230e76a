package app.draw.layer.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bytedance.sdk.dp.core.view.DPDrawLineBar;

/**
 * Restarts the line animator each time the watched animation ends, which loops the line.
 */
public class LineBarRestartListener extends AnimatorListenerAdapter {

    public final DPDrawLineBar lineBar;

    public LineBarRestartListener(DPDrawLineBar lineBar) {
        super();
        this.lineBar = lineBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (DPDrawLineBar.getLineAnimator(lineBar) != null) {
            // getListeners() returns null when no listener was ever added, so null and empty are
            // treated alike.
            if (DPDrawLineBar.getLineAnimator(lineBar).getListeners() == null ||
                    DPDrawLineBar.getLineAnimator(lineBar).getListeners().isEmpty()) {
                DPDrawLineBar.getLineAnimator(lineBar).addUpdateListener(DPDrawLineBar.getLineUpdateListener(lineBar));
            }
            DPDrawLineBar.getLineAnimator(lineBar).start();
        }
    }
}
