/*
 * Holds the lock-screen ad rules. The three check methods each return false as written, so
 * checkDisplayPermission, which logs all three and needs all of them, always returns false.
 * checkRecordDate keeps a per-day record under the date key and the count key.
 */
package a.dongfang.weather.function.lockscreen.presenter;

import a.dongfang.weather.function.lockscreen.module.LockConstant;
import a.dongfang.weather.pref.WeatherPreference;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @desp: 在锁屏中，广告展示需要同时满足三个条件：
 *   1、锁屏次数大于默认次数
 *   2、两次锁屏间隔时间大于两分钟
 *   3、每天展示次数小于最大次数
 */

public class ADRuleUtils {

    public static void checkRecordDate(WeatherPreference pref,int isAdShow){
        String lastRecordData = pref.getString(LockConstant.RECORD_DATE, "");
        String curDate = getDataStr();
        //隔天了，记录新日期，更新数据
        if (!TextUtils.equals(lastRecordData, curDate) && isAdShow > 0) {
            pref.putString(LockConstant.RECORD_DATE, curDate).apply();
            pref.putInt(LockConstant.RECORD_COUNT, isAdShow).apply();
        }
    }

    public static String getDataStr(){
        Date date = new Date();
        // The result is a day-level string, so comparing two results compares calendar days in the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);

    }

    public static boolean checkLockCount(){
        return false;
    }

    public static boolean checkIntervalTime(){
        return false;
    }

    public static boolean checkDisplayCount(){
        return false;
    }

    public static boolean checkDisplayPermission() {
        boolean lockCount = checkLockCount();
        boolean lockIntervalTime = checkIntervalTime();
        boolean displayCount = checkDisplayCount();
        Log.i("wdw","lock_screen:锁屏广告规则-锁屏次数是否大于默认次数 : " + lockCount);
        Log.i("wdw","lock_screen:锁屏广告规则-两次锁屏间隔时间是否大于两分钟 : " + lockIntervalTime);
        Log.i("wdw","lock_screen:锁屏广告规则-每天锁显示次数是否小于最大次数 : " + displayCount);
        return lockCount && lockIntervalTime && displayCount;
    }
}
