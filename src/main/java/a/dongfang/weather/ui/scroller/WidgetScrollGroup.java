package a.dongfang.weather.ui.scroller;

import a.dongfang.weather.ui.ScrollViewGroup;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Paged group of a widget's screens, one per city; T is the data of a screen.
 */
public class WidgetScrollGroup<T> extends ScrollViewGroup {

    public WidgetScrollGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
