/*
 * Static entry points that tie the lock-screen switch to KeyguardControl and
 * WeatherSettingController. setLockSwitch sends a start or stop request and then saves the
 * show-lock-page flag. updateLockScreenDisplay and setCustomSetting both go through it. Reads of
 * the switch come back from the settings controller, and the custom-setting flag is kept in
 * WeatherPreference.
 */
package a.dongfang.weather.function.lockscreen.module;

import a.dongfang.weather.function.lockscreen.keyguard.KeyguardControl;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.statistics.Seq103OperationStatistic;

import android.content.Context;

public class WeatherEXLockerAPI{
	public static void upload103Statistic(Context context,String eventId,String productId,String displayer){
		Seq103OperationStatistic.uploadStatistic(context, eventId, productId, displayer);
	}
	
	public static void updateLockScreenDisplay() {
		setLockSwitch(1);
	}
	
	public static boolean checkLockScreenDisplaySwitch() {
		boolean switchState = WeatherSettingController.getInstance().isShowLockPageSwitch();
		return switchState;
	}


	public static void setCustomSetting(boolean isCustom) {
		// false turns the lock off and true turns it on. In both cases the custom flag is then
		// stored as true, so isCustomSetting returns true after any call.
		if (!isCustom) {
			setLockSwitch(0);
		}else {
			setLockSwitch(1);
		}
		WeatherPreference prefs = WeatherPreference.getPreference();
		if (prefs != null) {
			prefs.putBoolean(LockConstant.WEATHER_LOCK_CUSTOM_SETTING, true);
			// commit writes the change synchronously, unlike apply.
			prefs.commit();
		}
	}

	public static boolean isCustomSetting() {
		WeatherPreference prefs = WeatherPreference.getPreference();
		// The value defaults to false until setCustomSetting has stored the flag.
		boolean customSetting = prefs.getBoolean(LockConstant.WEATHER_LOCK_CUSTOM_SETTING,false);
		return customSetting;
	}

	public static boolean isLockOpenInSetting(){
		boolean isLockOpenInSetting = WeatherSettingController.getInstance().isShowLockPageSwitch();
		return isLockOpenInSetting;
	}

	// 1 打开锁屏，0 关闭锁屏
	public static void setLockSwitch(int newValue){
		// Only 1 and 0 act; any other value does nothing. The keyguard request is sent before the
		// setting is saved and committed.
		if (newValue == 1) {
			KeyguardControl.getInstance().request(
					LockConstant.RequestId.REQUEST_ID_START_SERVICE,
					newValue);
			WeatherSettingController.getInstance().setShowLockPageSwitch(true);
			WeatherSettingController.getInstance().commit(true);
		}else if (newValue == 0) {
			KeyguardControl.getInstance().request(
					LockConstant.RequestId.REQUEST_ID_STOP_SERVICE,
					newValue);
			WeatherSettingController.getInstance().setShowLockPageSwitch(false);
			WeatherSettingController.getInstance().commit(true);
		}
	}

	public static boolean isShowAd(){
		return false;
	}

}
