package a.dongfang.weather.theme.themestore;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Row of the theme type (2) of the store list.
 */
public class ThemeRowItemView extends FrameLayout {

    public ThemeRowItemView(Context context) {
        super(context);
    }

    /**
     * Removes the "new" badges.
     */
    public void clearTag() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if ("new".equals(getChildAt(i).getTag())) {
                removeViewAt(i);
            }
        }
    }
}
