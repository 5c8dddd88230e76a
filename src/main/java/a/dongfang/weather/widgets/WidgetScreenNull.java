/*
 * Placeholder screen with index 0 whose current page is always an empty list, so it shows no
 * forecasts and leaves mForecastDataSize untouched.
 */
package a.dongfang.weather.widgets;

import a.dongfang.weather.function.weather.bean.ForecastBean;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

public class WidgetScreenNull extends WidgetScreenBean {

	/**
	 * 抽象一个占位的WidgetScreenBean，用作定值，值用于记录当前数据状态--占位数据
	 */
	public WidgetScreenNull() {
		super();
		setIndex(0);
	}

	@Override
	public List<ForecastBean> getCurrentPageForecast(Time time) {
		List<ForecastBean> showList = new ArrayList<ForecastBean>(
				getForecastPageSize());
		return showList;
	}
}
