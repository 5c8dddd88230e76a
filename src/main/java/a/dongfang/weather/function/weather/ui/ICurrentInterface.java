/*
 * Callback contract through which weather data is pushed to a screen one section at a time:
 * current conditions, past 24 hours, hourly forecast, ten-day forecast, tips and alerts. It also
 * carries setting changes by request code, error display with a flag and reload requests.
 */
package a.dongfang.weather.function.weather.ui;

import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;

import java.util.ArrayList;

public interface ICurrentInterface {

    void settingValueChange(int requestCode);

    void refreshCurrentUI(CurrentBean currentBean);

    void refreshPastUI(ArrayList<Past24hBean> past24hList);

    void refresh24hUI(ArrayList<Forecast24hBean> hourlyList);

    void refresh10dayUI(Forecast10DayBean forecaset10dayBean);

    void refreshTipsUI(ArrayList<TipsBean> tipList);

    void refreshAlertUI(ArrayList<AlertBean> alertList);

    void showError(boolean showSnackBar);

    void reLoad();
}
