/*
 * Preference key names under which GuideAlgorithm stores its entry count, next target, increment
 * and the guide show count.
 */
package a.dongfang.weather.function.lockguide;

public class LockGuideContant {
    //记录程序当前进入的次数
    public static final String ENTER_MAIN_TIMES = "ENTER_MAIN_TIMES";
    //下一次展示锁屏引导框的步长
    public static final String NEXT_SHOW_NUM = "NEXT_SHOW_NUM";
    //累加数
    public static final String ADD_NUM = "ADD_NUM";
    public static final String SHOW_NUM = "show_num";
}
