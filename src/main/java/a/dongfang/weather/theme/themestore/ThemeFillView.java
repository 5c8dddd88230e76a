package a.dongfang.weather.theme.themestore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ThemeFillView extends LinearLayout {
    private void init() {
        // Only the code constructor calls this, so inflated instances keep their XML orientation.
        setOrientation(HORIZONTAL);
    }

    public ThemeFillView(Context context) {
        super(context);
        init();
    }

    public ThemeFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
