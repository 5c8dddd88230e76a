package a.dongfang.weather.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops repeated clicks: a click on the same key within the limit time of the last one that
 * went through counts as quick.
 */
public class QuickClickGuard {

    public long mLimitTime = 500;
    public int mLastKey;
    public long mLastTime = -1;

    public void setLimitTime(long limitTime) {
        mLimitTime = limitTime;
    }

    public boolean isQuickClick(int key) {
        long now = SystemClock.uptimeMillis();
        if (mLastTime >= 0 && key == mLastKey && now - mLastTime < mLimitTime) {
            return true;
        }
        mLastKey = key;
        mLastTime = now;
        return false;
    }

    /**
     * Keyed on the view's id, so rows sharing one id guard each other.
     */
    public boolean isQuickClick(View view) {
        return isQuickClick(view.getId());
    }
}
