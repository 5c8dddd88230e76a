package a.dongfang.weather.function.notification;

import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;

import android.app.Notification;

/**
 * 
 * <br>类描述: 天气通知栏
 */
public interface WeatherNotification {
	
	/**
	 * <br>功能简述: 初始化并显示
	 * <br>功能详细描述: 显示通知栏
	 */
	public void startNotification();
	
	/**
	 * <br>功能简述: 隐藏并取消通知栏
	 */
	public void stopNotification();
	
	/**
	 * <br>功能简述: 获取通知对象
	 */
	public Notification getNotification();
	
	/**
	 * <br>功能简述: 刷新UI 包括时间
	 */
	public void refreshUI(LocationBean locationBean, CurrentBean currentBean, Forecast10DayBean.DailyForecasts dailyBean);
	
	/**
	 * <br>功能简述: 重新设置时间
	 * @return 返回是否有改变
	 */
	public boolean reSetTime();
	
}
