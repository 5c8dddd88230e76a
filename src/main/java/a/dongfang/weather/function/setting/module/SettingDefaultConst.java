/*
 * Holds integer codes for setting values, together with the defaults that initDataBase writes
 * under SettingTableKeys keys. Switch-like settings use 1 for on and 0 for off. Units, date
 * formats, notification display and live-wallpaper options each have their own code sets. The
 * defaults are plain literals that line up with those sets: TEMPUNIT 0 is TEMPERATURE_CENTIGRADE,
 * WINDUNIT 5 is WIND_SPEED_LEVEL, VISIBILITYUNIT 1 is VISIBILITY_KM and PRESSUREUNIT 5 is
 * PRESSURE_UNIT_HPA.
 */
package a.dongfang.weather.function.setting.module;

public class SettingDefaultConst {
	
	/**
	 * These defaults are literals, not references to the codes below, so changing a code means
	 * updating the matching default by hand.
	 */
	public static final int TEMPUNIT = 0; //单位设置
	public static final int WINDUNIT = 5;
	public static final int VISIBILITYUNIT = 1;
	public static final int PRESSUREUNIT = 5;
	public static final int SETTING_FESTIVAL_VALUE_NONE = 0;// 黄历数据  0：无 1：中国 2：美国 3：韩国
	public static final int SETTING_FESTIVAL_VALUE_CHINA = 1;
	public static final int SETTING_FESTIVAL_VALUE_AMERICA = 2;
	public static final int SETTING_FESTIVAL_VALUE_KOREA = 3;
	public static final int PROMPT_NOTIFICATION_CITY_DEFAULT = 0;//设置默认城市的定义

    /**
     * initDataBase uses this as the on value for the notification, lock page, forewarn and
     * temperature-change tips.
     */
    public static final int SETTING_OPEN = 1; //消息提示都是默认开启的
    public static final int DEF_CALENDAR_TYPE = 1;//日期黄历，默认开启的
    /**
     * Equals SETTING_FESTIVAL_VALUE_NONE.
     */
    public static final int DEF_FESTIVAL_TYPE = 0; //默认0:无

    public static final int SHOW_LOCK_PAGE_OPEN = 1;//锁屏页显示开关
    public static final int SHOW_LOCK_PAGE_OFF = 0; //锁屏页显示开关

    public static final int SETTING_AUTO_LOCATION_OPEN = 1;//自动定位开关
    public static final int SETTING_AUTO_LOCATION_OFF = 0; //自动定位开关

    public static final int SETTING_CALENDAR_TYPE_OPEN = 1; //显示黄历开关
    public static final int SETTING_CALENDAR_TYPE_OFF = 0; //显示黄历开关

    public static final int SHOW_NOTIFICATION_OPEN = 1; 	//显示通知栏开关
    public static final int SHOW_NOTIFICATION_OFF = 0; 	//显示通知栏开关
    public static final int SHOW_NOTIFICATION_WEATHER_TYPE_ICON = 0; //显示图标
    public static final int SHOW_NOTIFICATION_WEATHER_TYPE_TEMP = 1; //显示温度
    public static final int SHOW_NOTIFICATION_FONT_COLOR_DEFAULT = 0; //默认颜色
    public static final int SHOW_NOTIFICATION_FONT_COLOR_WHITE = 1; //白色
    public static final int SHOW_NOTIFICATION_FONT_COLOR_BLACK = 2; //黑色
    public static final int SHOW_NOTIFICATION_CITY_DEFAULT = 0; //定位城市
    public static final int NEW_THEME_TIP_OPEN = 1; 	//新主题提醒开关
    public static final int WEATHER_FOREWARN_TIP_OPEN = 1; 	//天气预警提醒开关
    public static final int WEATHER_FORWARN_TIP_OFF = 0;
    public static final int TEMPERATURE_CHANGE_TIP_OPEN = 1; 	//气温变化提醒开关
    public static final int TEMPERATURE_CHANGE_TIP_OFF = 0; 	//气温变化提醒开关
    public static final int NEW_THEME_TIP_OFF = 0; 	//新主题提醒开关
    public static final int TEMPERATURE_RISE_VALUE_DEFAULT = 5; // 默认5度
    public static final int TEMPERATURE_DROP_VALUE_DEFAULT = 5; // 默认5度
    public static final int MESSAGE_NOTIFICATION_SOUND_OPEN = 1; //开启通知声音
    public static final int MESSAGE_NOTIFICATION_SOUND_OFF = 0; //关闭通知声音
    public static final int TOMORROW_WEATHER_FORECAST_OPEN = 1; //明天天气预报
    public static final int TOMORROW_WEATHER_FORECAST_OFF = 0; //明天天气预报
    /**
     * Stored as the value of SETTING_LANGUAGE_CODE, while the code string itself goes in the
     * content column.
     */
    public static final int SETTING_LANGUAGE_DEFAULT = 0; //切换语言


    /**
     * initDataBase uses this for the world clock and the notification sound, so both start
     * disabled.
     */
    public static final int SETTING_OFF = 0;
    /**
     * initDataBase writes no rows for the keys these three package defaults share names with.
     */
    public static final int SETTING_APP_WIDGET_THEME_PKG = 0;
    public static final int SETTING_WIDGET_BG_PKG = 0; // 小插件背景包
    public static final int SETTING_GO_WIDGET_THEME_PKG = 0;



    //温度单位
    public static final int TEMPERATURE_CENTIGRADE = 0;// 摄氏度
    /**
     * With centigrade as 0, the TEMPUNIT default of 0 starts the app in centigrade.
     */
    public static final int TEMPERATURE_FAHRENHEIT = 1; // 华氏度
    //风速单位
    public static final int WIND_SPEED_KP = 0;
    public static final int WIND_SPEED_MP = 1;
    public static final int WIND_SPEED_KM = 2;
    public static final int WIND_SPEED_M = 3;
    /**
     * The WINDUNIT default of 5 selects WIND_SPEED_LEVEL.
     */
    public static final int WIND_SPEED_SECTION = 4;//风速等级
    public static final int WIND_SPEED_LEVEL = 5;
    //能见度
    public static final int VISIBILITY_KM = 1;
    /**
     * Visibility codes run opposite to the order used here: kilometres are 1 and miles 0.
     */
    public static final int VISIBILITY__MI = 0;
    //气压单位
    public static final int PRESSURE_UNIT_PSI = 0;
    public static final int PRESSURE_UNIT_BAR = 1;
    public static final int PRESSURE_UNIT_INHG = 2;
    public static final int PRESSURE_UNIT_MMHG = 3;
    public static final int PRESSURE_UNIT_MPA = 4;
    /**
     * Code 5 is the PRESSUREUNIT default.
     */
    public static final int PRESSURE_UNIT_HPA = 5;
    //日期格式
    public static final int DATE_FORMAT_YMD = 0;
    /**
     * Codes name the field order. initDataBase writes 0, year-month-day.
     */
    public static final int DATE_FORMAT_MDY = 1;
    public static final int DATE_FORMAT_DMY = 2;
    //世界时钟开启/关闭
    public static final int WORLD_CLOCK_OPEN = 1;
    public static final int WORLD_CLOCK_OFF = 0;


    //动态壁纸设置
    public static final int DEFAULT_LIVE_WALLPAPER_DYNAMIC_EFFECT_OFF			= 0;//默认不显示动态效果
    public static final int DEFAULT_LIVE_WALLPAPER_SHOW_WEATHER_INFO_ON			= 1;//默认显示天气信息
    public static final int DEFAULT_LIVE_WALLPAPER_WEATHER_INFO_DESCRIPTION_ON	= 1;//默认显示天气描述
    public static final int DEFAULT_LIVE_WALLPAPER_WEATHER_INFO_HIGHT_LOW_TEMPERATURE_ON	= 1;//默认显示天气高低气温信息
    public static final int DEFAULT_LIVE_WALLPAPER_WEATHER_INFO_WIND_ON			= 1;//默认显示风向和风速
    /**
     * Default 1 matches LIVE_WALLPAPER_WEATHER_INFO_POSITION_TOP.
     */
    public static final int DEFAULT_LIVE_WALLPAPER_WEATHER_INFO_POSITION		= 1;//默认天气信息显示位置
    /**
     * Default 3 matches SHOW_MOMENT_ALWAY, so the info shows on both desktop and lock screen.
     */
    public static final int DEFAULT_LIVE_WALLPAPER_WEATHER_INFO_SHOW_MOMENT		= 3;//天气信息显示时机
    /**
     * Default 2 matches the middle font size.
     */
    public static final int DEFAULT_LIVE_WALLPAPER_WEATHER_INFO_FONT_SIZE		= 2;//默认天气信息显示字体大小
    public static final int DEFAULT_LIVE_WALLPAPER_CITY_FLAG = -1;//默认显示城市 -1表示自动定位城市，0表示城市列表第一个城市
    public static final String DEFAULT_LIVE_WALLPAPER_CITY_ID = "--";//默认显示城市id
    public static final int LIVE_WALLPAPER_WEATHER_INFO_SHOW_MOMENT_DESKTOP_ONLY		= 1;//天气信息显示时机 显示在桌面
    public static final int LIVE_WALLPAPER_WEATHER_INFO_SHOW_MOMENT_LOCK_ONLY		= 2;//天气信息显示时机 显示在锁屏
    public static final int LIVE_WALLPAPER_WEATHER_INFO_SHOW_MOMENT_ALWAY			= 3;//天气信息显示时机 显示在桌面和锁屏
    public static final int LIVE_WALLPAPER_WEATHER_INFO_FONT_SIZE_SMALL	= 1;//天气信息显示字体大小
    public static final int LIVE_WALLPAPER_WEATHER_INFO_FONT_SIZE_MIDDLE	= 2;//天气信息显示字体大小
    public static final int LIVE_WALLPAPER_WEATHER_INFO_FONT_SIZE_LARGE	= 3;//天气信息显示字体大小
    public static final int LIVE_WALLPAPER_WEATHER_INFO_POSITION_TOP			= 1;//天气信息显示位置
    public static final int LIVE_WALLPAPER_WEATHER_INFO_POSITION_CENTER			= 2;//天气信息显示位置
    public static final int LIVE_WALLPAPER_WEATHER_INFO_POSITION_BOTTOM			= 3;//天气信息显示位置
}
