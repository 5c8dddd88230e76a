package a.dongfang.weather.widgets;

import android.content.Context;

/**
 * Helper of a WidgetServicer for the clock and calendar a widget can open.
 */
public class CalendarClockHandler {

    public Context mContext;

    public CalendarClockHandler(Context context) {
        mContext = context;
    }
}
