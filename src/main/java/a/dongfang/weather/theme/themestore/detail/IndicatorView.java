/*
 * Page dots whose total and current page are forwarded to init and setCurSel of Indicator.
 */
package a.dongfang.weather.theme.themestore.detail;

import a.dongfang.weather.ui.Indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page dots of the full-screen preview.
 */
public class IndicatorView extends Indicator {

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotal(int total) {
        init(total);
    }

    public void setCurrent(int current) {
        setCurSel(current);
    }
}
