/*
 * Decides when the lock-screen guide may appear by counting app entries in WeatherPreference. Each
 * call to isNeedShowDialog advances the stored entry count through isNeedToShow and logs the
 * location, prior-setting and server conditions, but the method itself returns false. The gap
 * between showings grows by one each time and is kept in three persisted integers: the entry
 * count, the next target and the increment. The dialogs read a separately stored show count
 * through the static getShowNum when they report statistics. Every preference accessor falls back
 * to its default when WeatherPreference.getPreference() returns null.
 */
package a.dongfang.weather.function.lockguide;

import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.pref.WeatherPreference;

import android.util.Log;

import java.util.ArrayList;

public class GuideAlgorithm {
    /**
     * The dialogs pass the literal 1 to WeatherEXLockerAPI.setLockSwitch, which matches
     * LOCK_SWITCH_ON.
     */
    public static final int LOCK_SWITCH_ON = 1;
    public static final int LOCK_SWITCH_OFF = 0;

    /**
     * Style codes returned by getLockGuideStyle, which returns only LOCK_SWITCH_TYPE_ONE.
     */
    public static final int LOCK_SWITCH_TYPE_ONE = 2;
    public static final int LOCK_SWITCH_TYPE_TWO = 3;

    public GuideAlgorithm() { }

    //当前进入程序的总次数
    public int getCurrentTimes() {
        // Defaults to 1 when the preference is unavailable or the key is unset, so the first entry
        // counts as entry 1.
        int currentTimes = 1;
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference != null) {
            currentTimes = preference.getInt(LockGuideContant.ENTER_MAIN_TIMES, 1);
        }
        return currentTimes;
    }

    //设定当前进入程序的总次数
    private void setCurrentTime(int time) {
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference != null) {
            preference.putInt(LockGuideContant.ENTER_MAIN_TIMES, time);
            preference.commit();
        }
    }

    //下一次展示的次数
    private int getNextShowNum() {
        // The default target of 4 puts the first showing on the fourth entry.
        int nextShowNum = 4;
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference != null) {
            nextShowNum = preference.getInt(LockGuideContant.NEXT_SHOW_NUM, 4);
        }
        return nextShowNum;
    }

    //设定下次展示的次数
    private void setNextShowNum(int num) {
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference != null) {
            preference.putInt(LockGuideContant.NEXT_SHOW_NUM, num);
            preference.commit();
        }
    }

    //获取累加的基础值
    private int getAddNum() {
        int addNum = 0;
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference != null) {
            addNum = preference.getInt(LockGuideContant.ADD_NUM, 0);
        }
        return addNum;
    }

    //设置累加值
    private void setAddNum(int num) {
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference != null) {
            preference.putInt(LockGuideContant.ADD_NUM, num);
            preference.commit();
        }
    }

    //根据算法计算是否需要展示
    private boolean isNeedToShow() {
        // With the defaults (entry 1, target 4, increment 0), entries 1 to 3 only raise the count.
        // On entry 4 the increment becomes 1 and the target 5. Entry 5 sets the increment to 2 and
        // the target to 7, and later targets are 10 and 14, so the gaps grow 1, 2, 3, 4.
        int currentTimes = getCurrentTimes();
        int nextShowNum = getNextShowNum();
        int addNum = getAddNum();
        Log.d("LockGuide", "lockguide：当前进入的次数为: " + currentTimes + " 下次展示的次数为：" + nextShowNum);
        // Only an exact match triggers, which relies on the count stepping by one per call. Both
        // branches write the count back, so each call to this method counts as one entry.
        if (currentTimes == nextShowNum) {
            int num = addNum + 1;
            setAddNum(num);
            setCurrentTime(currentTimes + 1);
            setNextShowNum(nextShowNum + num);
            return true;
        }
        setCurrentTime(currentTimes + 1);
        return false;
    }

    //有无用户的位置信息
    private boolean hasLocation() {
        ArrayList<LocationBean> cityBeans = LocationManager.getInstance().getLocations(); //有该城市的信息
        if (cityBeans != null && !cityBeans.isEmpty()) {
            return true;
        }
        return false;
    }

    //用户是否自己设过锁屏开关
    private boolean hasSetBefore() {
        boolean isClick = false;
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference != null) {
            isClick = preference.getBoolean("com.jiubang.weatherEX.custom_setting", false);
        }
        return isClick;
    }

    //服务器开关，固定视为打开
    private boolean isServerSwitchOpen() {
        return true;
    }

    //锁屏引导的展示样式
    public int getLockGuideStyle() {
        return LOCK_SWITCH_TYPE_ONE;
    }

    //本地保存锁屏引导展示的次数
    public static int getShowNum() {
        int num = 0;
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference != null) {
            num = preference.getInt(LockGuideContant.SHOW_NUM, 0);
        }
        return num;
    }

    //保存展示的次数
    public static void saveShowNum(int num) {
        WeatherPreference preference = WeatherPreference.getPreference();
        if (preference != null) {
            preference.putInt(LockGuideContant.SHOW_NUM, num);
            preference.commit();
        }
    }

    //推进展示算法并打印各项条件，目前始终不展示
    public boolean isNeedShowDialog() {
        // isNeedToShow runs first because it advances the persisted counters. The other three
        // checks are evaluated only for the log line.
        boolean result = isNeedToShow();
        Log.d("LockGuide", "lockguide：是否有定位信息=" + hasLocation()
                + " 之前没设置过？=" + (!hasSetBefore())
                + " 满足展示算法吗？=" + result
                + "服务器开关=" + isServerSwitchOpen()
                + "---三个都是true，则展示！");
        return false;
    }
}
