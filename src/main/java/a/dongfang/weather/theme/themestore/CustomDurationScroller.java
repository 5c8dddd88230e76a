/*
 * Scroller whose startScroll multiplies the requested duration by mScrollFactor before passing it
 * on: factor 2 turns 250 ms into 500 ms, and the default of 1 keeps it. The product is truncated
 * to int, so 1.5 × 333 gives 499.
 */
package a.dongfang.weather.theme.themestore;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 自定义滑动速度
 */
public class CustomDurationScroller extends Scroller {
    public double mScrollFactor = 1;

    public CustomDurationScroller(Context context) {
        super(context);
    }

    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY,
                            int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy,
                (int) (duration * mScrollFactor));
    }

}
