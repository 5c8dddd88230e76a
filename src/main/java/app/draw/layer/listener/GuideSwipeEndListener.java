/*
 * Chains the guide's second hand pass: when the swipe set ends, it removes the set's listeners so
 * the end is handled once, then calls replayEnter to start the enter animation.
 */
package app.draw.layer.listener;

import android.animation.Animator;

public class GuideSwipeEndListener implements Animator.AnimatorListener {

    public final DrawGuideView guideView;

    public GuideSwipeEndListener(DrawGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeAllListeners();
        DrawGuideView.replayEnter(guideView);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
