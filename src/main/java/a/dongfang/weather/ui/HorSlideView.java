package a.dongfang.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontally sliding container whose subclasses fill and react to scrolling.
 */
public class HorSlideView extends HorizontalScrollView {

    public HorSlideView(Context context) {
        super(context);
    }

    public HorSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
