/*
 * Wraps a scrolling view, the refreshable view, in a frame and makes it fill that frame.
 * Subclasses choose the view by implementing createRefreshableView, which the two-argument
 * constructor calls once and then adds as the only child. The other constructors chain into that
 * one and then overwrite the mode and animation style. Callers reach the child through
 * getRefreshableView.
 */
package a.dongfang.weather.theme.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layout around a scrolling view (the refreshable view) that fills it.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    /**
     * Stays PULL_FROM_START unless a Mode constructor replaces it after the child has been built.
     */
    public Mode mMode = Mode.PULL_FROM_START;
    public AnimationStyle mAnimationStyle = AnimationStyle.ROTATE;
    public T mRefreshableView;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs inside the base constructor, before a subclass's own field initializers, so an
        // implementation can rely only on the arguments it receives.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The attributes are dropped here: the chain passes a null AttributeSet to
     * createRefreshableView.
     */
    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        mMode = mode;
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
        mAnimationStyle = animStyle;
    }

    /**
     * Called exactly once, during construction; the result becomes mRefreshableView and must not
     * be null, because addView and every forwarding method use it.
     */
    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }
}
