package a.dongfang.weather.widgets.gowidget;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * Host view of a GO launcher widget. Such a widget has no provider info, so its views can only be
 * applied through updateAppWidget.
 */
public class GoWidgetHostView extends AppWidgetHostView {

    public GoWidgetHostView(Context context) {
        super(context);
    }
}
