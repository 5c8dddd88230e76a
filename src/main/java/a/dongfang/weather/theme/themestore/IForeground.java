/*
 * Declares view-style operations: hit rectangle, invalidation, drawable state,
 * duplicate-parent-state toggle and pressed state.
 */
package a.dongfang.weather.theme.themestore;

import android.graphics.Rect;

public interface IForeground {

    void getHitRect(Rect outRect);

    void invalidate();

    int[] getDrawableState();

    void setDuplicateParentStateEnabled(boolean enabled);

    boolean isPressed();
}
