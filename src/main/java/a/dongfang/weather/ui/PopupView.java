/*
 * Drop-down popup built without PopupWindow. The content sits in a full-screen FrameLayout added
 * to the activity's decor view and is placed under an anchor by scrolling that container by the
 * anchor's negative window position. Showing slides the content down by animating its scrollY to
 * 0; dismissing slides it back up, then removes the container. A tap the content does not consume
 * dismisses it, and mIsShow stops repeated show or dismiss.
 */
package a.dongfang.weather.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class PopupView implements View.OnClickListener {
    /**
     * Null until the first show, which tells showAsDropDown the content may not be laid out yet.
     */
    public ValueAnimator mSlideDownIn;
    public boolean mIsShow = false;
    public Activity mAttachAct;
    public final View mContentView;
    public final FrameLayout mContentViewContainer;
    public PopupWindow.OnDismissListener mOnDismissListener;
    public ValueAnimator mSlideUpOut;

    public PopupView(Activity act, View contentView, int width, int height) {
        mAttachAct = act;
        mContentView = contentView;
        mContentViewContainer = new FrameLayout(mAttachAct);
        mContentViewContainer.setOnClickListener(this);
        mContentViewContainer.addView(mContentView, new ViewGroup.LayoutParams(width, height));
    }

    public void dismiss() {
        if (!mIsShow) {
            return;
        }
        mIsShow = false;
        if (mSlideDownIn != null) {
            // Cancelled so two animators do not both drive the content's scrollY.
            mSlideDownIn.cancel();
        }
        mSlideUpOut = ValueAnimator
                .ofInt(mContentView.getScrollY(), mContentView.getHeight());
        mSlideUpOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newY = (int) animation.getAnimatedValue();
                mContentView.scrollTo(mContentView.getScrollX(), newY);
            }
        });
        mSlideUpOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires when startSlideDownIn cancels this animator; a re-show
                // has set mIsShow, so the container stays.
                if (!mIsShow) {
                    ((ViewGroup) mAttachAct.getWindow()
                            .getDecorView()).removeView(mContentViewContainer);
                    // Resetting to 0 makes the next slide-in start from the full height.
                    mContentView.scrollTo(mContentView.getScrollX(), 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mSlideUpOut.setDuration(300);
        mSlideUpOut.setInterpolator(new AccelerateInterpolator());
        mSlideUpOut.start();
        // The listener is told as the slide-out begins, not when the container is removed.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mContentViewContainer)) {
            dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (mIsShow) {
            return;
        }
        mIsShow = true;
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Example: anchor at window (20, 100), 40 px tall, xoff 0 and yoff 5 gives (20, 145);
        // scrolling the container to (-20, -145) draws the content at that point.
        location[0] = location[0] + xoff;
        location[1] = (location[1] + yoff) + anchor.getHeight();
        mContentViewContainer.scrollTo(-location[0], -location[1]);
        // During a slide-out the container is still attached, so it is added only when detached.
        if (mContentViewContainer.getParent() == null) {
            ((ViewGroup) mAttachAct.getWindow().getDecorView())
                    .addView(mContentViewContainer, new ViewGroup.LayoutParams(-1, -1));
        }
        if (mSlideDownIn == null) {
            // The content height is 0 until laid out; waiting for pre-draw gives a real height,
            // and returning false skips drawing that frame before the animation sets the scroll.
            mContentView.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            mContentView.getViewTreeObserver().removeOnPreDrawListener(this);
                            startSlideDownIn();
                            return false;
                        }
                    });
        } else {
            startSlideDownIn();
        }
    }

    private void startSlideDownIn() {
        if (mSlideUpOut != null) {
            mSlideUpOut.cancel();
        }
        mSlideDownIn = ValueAnimator
                .ofInt(mContentView.getHeight() - mContentView.getScrollY(), 0);
        mSlideDownIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newY = (int) animation.getAnimatedValue();
                mContentView.scrollTo(mContentView.getScrollX(), newY);
            }
        });
        mSlideDownIn.setInterpolator(new AccelerateDecelerateInterpolator());
        mSlideDownIn.setDuration(300);
        mSlideDownIn.start();
    }
}
