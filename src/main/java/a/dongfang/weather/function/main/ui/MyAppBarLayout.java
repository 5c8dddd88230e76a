/*
 * AppBarLayout subclass with no behaviour of its own; its two constructors only pass their
 * arguments to the superclass.
 */
package a.dongfang.weather.function.main.ui;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class MyAppBarLayout extends AppBarLayout {

    public MyAppBarLayout(Context context) {
        super(context);
    }

    public MyAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
