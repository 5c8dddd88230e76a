/*
 * Semi-transparent overlay that shows a hand swiping up as a guide. setGuideVisible(true) attaches
 * it full size and starts two timelines: the view fades in, then out after 2400 ms, and
 * GuideHideListener removes it; meanwhile the hand swipes and GuideSwipeEndListener starts one
 * enter pass. Each animator started here is kept in a field so cancelAnimators can stop it.
 */
package app.draw.layer.listener;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.dp.R;

import app.dp.ui.core.util.ColorParser;

public class DrawGuideView extends LinearLayout {

    public ImageView handView;
    /**
     * Negative, so translationY moves the hand upward during the swipe.
     */
    public float swipeDistance;
    private Animator fadeInAnimator;
    private Animator fadeOutAnimator;
    private Animator swipeAnimator;
    private Animator enterAnimator;

    public DrawGuideView(Context context) {
        super(context);
        swipeDistance = -ColorParser.dpToPx(85f);
        initView(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handView != null) {
            handView.clearAnimation();
        }
    }

    private void cancelAnimators() {
        Animator[] animators = {fadeInAnimator, fadeOutAnimator, swipeAnimator, enterAnimator};
        for (Animator a : animators) {
            if (a != null) {
                // Listeners are removed before cancel because cancel also delivers onAnimationEnd,
                // which would otherwise hide the view or start the enter animation.
                a.removeAllListeners();
                a.cancel();
            }
        }
    }

    public final void initView(Context context) {
        this.setGravity(Gravity.CENTER);
        this.setOrientation(VERTICAL);
        this.setClipChildren(false);
        this.setBackgroundColor(Color.parseColor("#80000000"));
        LinearLayout root = (LinearLayout) LinearLayout.inflate(
                context,
                R.layout.ttdp_view_draw_guide,
                this
        );
        handView = root.findViewById(R.id.ttdp_view_draw_guide_hand);
    }

    /**
     * 设置引导视图可见性
     *
     * @param visible 是否可见
     * @param parent  父视图
     */
    public void setGuideVisible(boolean visible, ViewGroup parent) {
        if (visible) {
            this.setVisibility(VISIBLE);
            // Added only when unattached, so repeated calls do not add the view twice.
            if (this.getParent() == null) {
                parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Stops the previous run before restarting, so a second show is not cut short by the
            // old fade-out.
            cancelAnimators();
            handView.clearAnimation();
            playBlinkAnimation();
            playSwipeAnimation();
        } else {
            this.setVisibility(GONE);
            cancelAnimators();
            handView.clearAnimation();
            // The parent argument is not used when hiding, which is why GuideHideListener can pass
            // null; the view removes itself from whichever parent holds it.
            if (this.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.getParent()).removeView(this);
            }
        }
    }

    public static void replayEnter(DrawGuideView view) {
        view.playEnterAnimation();
    }

    public final void playBlinkAnimation() {
        fadeInAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f).setDuration(120);
        fadeInAnimator.start();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f).setDuration(120);
        fadeOutAnimator = animator;
        // Timeline: fade-in 0–120 ms and fade-out 2400–2520 ms; the swipe ends at 1000 ms and the
        // enter pass runs 1200–2200 ms, so both hand passes finish before the overlay fades.
        animator.setStartDelay(2400);
        animator.addListener(new GuideHideListener(this));
        animator.start();
    }

    public final void playSwipeAnimation() {
        ObjectAnimator translation = ObjectAnimator.ofFloat(handView, "translationY", 0f, swipeDistance)
                .setDuration(1000);
        ObjectAnimator hideLater = ObjectAnimator.ofFloat(handView, "alpha", 1f, 0f)
                .setDuration(120);
        // Starts at 880 ms and lasts 120 ms, so the hand becomes fully transparent exactly as the
        // 1000 ms swipe ends.
        hideLater.setStartDelay(880);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(handView, "rotation", -30f, 20f)
                .setDuration(1000);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translation, hideLater, rotation);
        set.addListener(new GuideSwipeEndListener(this));
        swipeAnimator = set;
        set.start();
    }

    public final void playEnterAnimation() {
        ObjectAnimator translation = ObjectAnimator.ofFloat(handView, "translationY", 0f, swipeDistance)
                .setDuration(1000);
        ObjectAnimator hideLater = ObjectAnimator.ofFloat(handView, "alpha", 0f, 1f)
                .setDuration(120);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(handView, "rotation", -30f, 20f)
                .setDuration(1000);
        AnimatorSet set = new AnimatorSet();
        // No end listener is added here, so each show plays one swipe and one enter pass.
        set.setStartDelay(200);
        set.playTogether(translation, hideLater, rotation);
        enterAnimator = set;
        set.start();
    }

    /**
     * Empty, like the two overrides below, so listeners passed to this view are discarded.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {

    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {

    }
}
