/*
 * Measures list scrolling speed in rows per second from how fast the first visible row changes.
 */
package a.dongfang.weather.theme.themestore;

import android.widget.AbsListView;

/**
 * Measures how fast a list scrolls, in rows per second.
 */
public class SpeedScrollListener implements AbsListView.OnScrollListener {

    public int mPreviousFirstVisibleItem;
    public long mPreviousEventTime;
    public double mSpeed;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            mSpeed = 0;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Speed is updated only when the first visible row changes, so it keeps its last value
        // while the list moves within a row.
        if (firstVisibleItem != mPreviousFirstVisibleItem) {
            long now = System.currentTimeMillis();
            // Clamped to 1 ms so that two changes in the same millisecond do not divide by zero.
            long elapsed = Math.max(now - mPreviousEventTime, 1);
            // Example: the first row goes from 3 to 7 in 200 ms, so 4 × 1000 / 200 gives 20 rows
            // per second.
            mSpeed = Math.abs(firstVisibleItem - mPreviousFirstVisibleItem) * 1000.0 / elapsed;
            mPreviousFirstVisibleItem = firstVisibleItem;
            mPreviousEventTime = now;
        }
    }

    public double getSpeed() {
        return mSpeed;
    }
}
