/*
 * Moves one child view of a scroll group to a new index by removing it and inserting it again.
 */
package a.dongfang.weather.utils;

import a.dongfang.weather.ui.scroller.WidgetScrollGroup;

import android.view.View;

public class ConvertCityState {
    public static WidgetScrollGroup resortCity(int position, int toPos, WidgetScrollGroup<?> widgetGroup) {
        int childCount = widgetGroup != null ? widgetGroup.getChildCount() : 0;
        // toPos applies after the removal, so moving 0 to 2 in [A,B,C] gives [B,C,A].
        if (childCount > 1 && position != toPos && position >= 0 && position < childCount && toPos >= 0 && toPos < childCount) {
            View fromView = widgetGroup.getChildAt(position);
            widgetGroup.removeView(fromView);
            widgetGroup.addView(fromView, toPos);
            return widgetGroup;
        }
        return null;
    }
}
