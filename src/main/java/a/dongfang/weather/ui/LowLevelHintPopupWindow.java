/*
 * PopupWindow subclass whose only constructor passes context and attributes to PopupWindow.
 */
package a.dongfang.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public final class LowLevelHintPopupWindow extends PopupWindow {

    public LowLevelHintPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
