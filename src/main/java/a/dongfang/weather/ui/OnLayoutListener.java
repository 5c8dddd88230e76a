package a.dongfang.weather.ui;

import android.view.View;

/**
 * Told by OnLayoutListenerProxy when a view's bounds change.
 */
public interface OnLayoutListener {

    /**
     * sizeChanged is false for a pure move; firstLayout is true for the first layout after the
     * proxy was made.
     */
    void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                        int oldRight, int oldBottom, boolean sizeChanged, boolean firstLayout);
}
