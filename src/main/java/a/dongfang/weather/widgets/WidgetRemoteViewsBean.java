package a.dongfang.weather.widgets;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherActivity;
import a.dongfang.weather.function.weather.bean.NowBean;
import a.dongfang.weather.function.weather.bean.WeatherBean;
import a.dongfang.weather.utils.UnitTransformUtil;
import a.dongfang.weather.utils.WeatherUtils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * A loaded widget theme: the layout a widget is drawn with, and whether tapping it may open the
 * app (a preview turns that off).
 */
public class WidgetRemoteViewsBean {

    public int mLayoutId;
    public boolean mEnableSetPendingIntent = true;

    public WidgetRemoteViewsBean(int layoutId) {
        mLayoutId = layoutId;
    }

    public void setEnableSetPendingIntent(boolean enableSetPendingIntent) {
        mEnableSetPendingIntent = enableSetPendingIntent;
    }

    /**
     * Draws the first city of the data into the layout, as the home-screen widget does; a widget
     * with no weather yet shows its empty layout.
     */
    public RemoteViews createRemoteViews(Context context, WidgetDataBean dataBean) {
        RemoteViews views = new RemoteViews(context.getPackageName(), mLayoutId);
        if (!dataBean.getWeatherBeans().isEmpty()) {
            WeatherBean weatherBean = dataBean.getWeatherBeans().get(0);
            NowBean now = weatherBean.mNowBean;
            int unit = dataBean.getSettingBean() != null ? dataBean.getSettingBean().mTempUnit : 0;
            boolean isDay = WeatherUtils.isDayTimeBySunriseSunset(now.getSunrise(), now.getSunset());
            views.setTextViewText(R.id.notify_city, weatherBean.getCityName());
            views.setTextViewText(R.id.notify_temp, UnitTransformUtil.getIntWithRound(now.getNowTemp(unit)) + "°");
            views.setImageViewResource(R.id.iv_notify_type, WeatherUtils.getWeatherIconResId(now.getType(), isDay));
            views.setTextViewText(R.id.notify_desp, now.getNowDesp());
            views.setTextViewText(R.id.notify_desc, UnitTransformUtil.getIntWithRound(now.getLowTemp(unit)) + "°-"
                    + UnitTransformUtil.getIntWithRound(now.getHighTemp(unit)) + "°");
        }
        if (mEnableSetPendingIntent) {
            Intent intent = new Intent(context, WeatherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            views.setOnClickPendingIntent(R.id.notify_city, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return views;
    }
}
