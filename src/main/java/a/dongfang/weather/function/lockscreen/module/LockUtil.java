/*
 * Static helpers that read device state for the lock screen. They cover charging status from the
 * sticky battery broadcast, call state on up to three telephony services read by reflection, and
 * whether the keyguard is locked or secured. Others cover paid-or-internal user status, collapsing
 * the status bar, checking for this app's running service, and reading the app version name. Most
 * use the application context from WeatherAppState, while isServiceExist and getVersionName take a
 * Context. Errors in the reflective calls are caught and turn into a default of 0, false or an
 * empty string.
 */
package a.dongfang.weather.function.lockscreen.module;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.statistics.Statistics;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

public class LockUtil {
	public final static String FACEBOOK_PACKAGE = "com.facebook.katana";
	public static final String[] PRODUCT_PACKAGE = {
			"test1","test2"
	};
	
	public static int getBatteryLevel() {
		// Returns 0 on every call; no battery data is read.
		return 0;
	}
	
	
	public static boolean checkBattery() {
		// Registering a null receiver for the sticky battery-changed action only returns the last
		// broadcast intent and subscribes to nothing. A null result means no such broadcast
		// exists, which is treated as not charging.
		Intent batteryStatus = WeatherAppState.getContext().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if(batteryStatus == null)
		{
			return false;
		}
		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// Both CHARGING and FULL count as charging. A missing status extra defaults to -1, which
		// gives false.
		boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
							status == BatteryManager.BATTERY_STATUS_FULL;
		return isCharging;
	}
	
	/**
	 * Uses the same test as checkBattery, but on an intent the caller already holds, which must
	 * not be null.
	 */
	public static boolean getBatteryStatus(Intent batteryStatus) {
		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
							status == BatteryManager.BATTERY_STATUS_FULL;
		return isCharging;
	}
	
	/**
	 * Calls getCallState by reflection on whatever service is registered under the given name. A
	 * missing service, a missing method, an exception or a null result all give 0, and isCallIdle
	 * treats 0 as idle.
	 */
	public static int getState(String serviceName) {
		int state = 0;
		// Telephony
		Object telephonyObject = WeatherAppState.getContext().getSystemService(serviceName);
		if (telephonyObject != null) {
			Class telephonyClass = telephonyObject.getClass();
			try {
				Method telephonyClassMethod = telephonyClass.getMethod("getCallState");
				if (telephonyClassMethod != null) {
					Object ob_phone = telephonyClassMethod.invoke(telephonyObject);
					if (ob_phone != null) {
						state = (Integer) ob_phone;
					}
				}
			} catch (Exception e) {
				state = 0;
			}
		}
		return state;
	}
	
	public static boolean isCallIdle() {
		// 判断是否有电话正在通话，【单卡】【双卡（联通3G单卡）】
		int state = getState(Context.TELEPHONY_SERVICE);
		int state2 = getState("phone1");// 【双卡（移动3G，联通2G）】
		int state3 = getState("phone2");// 【双卡（移动3G，联通2G）】
		if (state != 0 || state2 != 0 || state3 != 0) {
			// 通话中
			return false;
		}
		return true;
	}

	@SuppressLint("NewApi")
    public static boolean checkSysteamPassworld(){
		KeyguardManager keyguardManager = (KeyguardManager) WeatherAppState.getContext().getSystemService(Context.KEYGUARD_SERVICE);
		// A currently locked keyguard counts as protected straight away, without checking whether
		// a credential is set.
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			return true;
		}
		boolean isSecure = false;
		try {
			// From Android M the public isKeyguardSecure is used. Earlier versions call isSecure
			// on the internal LockPatternUtils by reflection, and if that fails the result stays
			// false.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
				isSecure = keyguardManager.isKeyguardSecure();
			}else {
				Class<?> lockPatternClass = Class.forName("com.android.internal.widget.LockPatternUtils");
				Constructor<?> lockPatternConstructor = lockPatternClass.getDeclaredConstructor(Context.class);
				isSecure = (Boolean) lockPatternClass.getDeclaredMethod("isSecure").invoke(lockPatternConstructor.newInstance(WeatherAppState.getContext()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSecure;
    }

	public static boolean checkSVIP() {
		Context context = WeatherAppState.getContext();
		// Either condition is enough: product 2 paid, or Statistics marking the user as internal.
		boolean isPrime = ProductManager.getInstance().isProductPaid(2);
		boolean isChinese = Statistics.isInternalUser(context);
		Log.i("svip_check", "isPrime(pay GP) : " + isPrime);
		Log.i("svip_check", "isInlandUser :" + isChinese);
		if (isPrime || isChinese) {
			return true;
		}
		return false;
	}

	public final static void collapseStatusbar() {
		Context context = WeatherAppState.getContext();
		Object statusBarManager = context.getSystemService("statusbar");// 获取对象。
		if (statusBarManager == null) {
			return;
		}
		// Which method name matches first depends on the order getMethods returns, and Java does
		// not specify that order.
		Method[] methods = statusBarManager.getClass().getMethods(); // 获取该类所有方法数组。
		int length = methods.length;
		for (int i = 0; i < length; i++) {
			Method method = methods[i]; // 遍历得到每个方法。
			// Only the first public method named "collapse" or "collapsePanels" is invoked, with
			// no arguments. The method returns after that attempt even if it threw.
			if (method.getName().compareTo("collapse") == 0
					|| method.getName().compareTo("collapsePanels") == 0) { // 如果方法名相等
				try {
					method.invoke(statusBarManager, (Object[]) null); // 调用方法
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
	}
	public static boolean isServiceExist(Context context, String serviceName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. A match needs both the class name and
		// this app's package name, so a service with the same class name from another app does not
		// count.
		List<RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
		for (RunningServiceInfo info : serviceList) {
			if (info.service != null && info.service.getClassName().equals(serviceName)) {
				if (info.service.getPackageName().equals(context.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}
	public static String getVersionName(Context context) {
		String versionName = "";
		PackageManager packageManager = context.getPackageManager();

		try {
			// Flags of 0 ask for basic package info only. Any failure, such as the package name
			// not being found, leaves the result as an empty string.
			PackageInfo info = packageManager.getPackageInfo(context.getPackageName(),
					0);
			versionName = info.versionName;
			if (versionName == null || versionName.length() < 0) {
				versionName = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;

	}
}
