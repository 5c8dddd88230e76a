/*
 * Extends TabLayout with one public boolean flag, mIsMode, that starts false; both constructors
 * pass their arguments straight to TabLayout.
 */
package a.dongfang.weather.function.main.ui;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class WeatherTabLayout extends TabLayout {

    public boolean mIsMode = false;

    public WeatherTabLayout(Context context) {
        super(context);
    }

    public WeatherTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
