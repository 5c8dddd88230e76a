/*
 * Ends the guide once its fade-out finishes: onAnimationEnd detaches its listeners from the
 * animator, then calls setGuideVisible(false, null), which hides the view, cancels remaining
 * animators and removes it from its parent.
 */
package app.draw.layer.listener;

import android.animation.Animator;

public class GuideHideListener implements Animator.AnimatorListener {

    public final DrawGuideView guideView;

    public GuideHideListener(DrawGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeAllListeners();
        guideView.setGuideVisible(false, null);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
