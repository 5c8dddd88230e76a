package a.dongfang.weather.theme.themestore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ThemeFillView extends LinearLayout {
    private void init() {
        // 0 is HORIZONTAL. Only the code constructor applies it, so inflated instances keep their
        // XML orientation.
        setOrientation(0);
    }

    public ThemeFillView(Context context) {
        super(context);
        init();
    }

    public ThemeFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
