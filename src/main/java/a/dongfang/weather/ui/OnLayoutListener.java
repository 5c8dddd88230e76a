package a.dongfang.weather.ui;

import android.view.View;

/**
 * Told by OnLayoutListenerProxy when the watched view is laid out at a new position or size.
 */
public interface OnLayoutListener {

    void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                        int oldRight, int oldBottom, boolean sizeChanged, boolean isFirstLayout);
}
