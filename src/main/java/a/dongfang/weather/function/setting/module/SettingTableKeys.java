package a.dongfang.weather.function.setting.module;

/**
 * These ints are the stored "key" column values, so each must stay unique and keep its number, or
 * saved rows will be read under the wrong setting.
 */
public class SettingTableKeys {

    // 温度单位，0:摄氏度，1:华氏度
    public static final int TEMPERATURE_UNIT = 1;
    // 风速单位
    public static final int WIND_SPEED_UNIT = 2;
    // 能见度，1:km、0:mile
    public static final int VISIBILITY_UNIT = 3;
    // 气压单位
    public static final int AIR_PRESSURE_UNIT = 4;
    // 显示日期格式，0:年月日、1:月日年、2:日月年
    public static final int DATE_FORMAT = 5;
    //世界时钟开关
    public static final int WORLD_CLOCK = 6;
    // 是否显示常驻通知,1:显示、0:不显示
    public static final int SHOW_NOTIFICATION = 7;
    // 首选通知城市  0:定位城市 1:首选城市
    public static final int SHOW_NOTIFICATION_CITY = 8;
    // 状态栏中数据的显示方式:0:显示天气图标  1:显示气温
    public static final int SHOW_NOTIFICATION_WEATHER_TYPE = 9;
    // 视情况是否以白色图 0:默认 1:显示白色  2:显示黑色
    public static final int SHOW_NOTIFICATION_FONT_COLOR = 10;
    // 是否开启锁屏页，1:显示、0:不显示
    public static final int SHOW_LOCK_PAGE = 11;
    // 信息提示时的城市  0:定位城市 1:首选城市
    public static final int PROMPT_NOTIFICATION_CITY = 12;
    // 气象特报    	//1:显示  0：不显示
    public static final int WEATHER_FOREWARN_TIP = 13;
    // 气温变化提醒 1:显示、0:不显示
    public static final int TEMPERATURE_CHANGE_TIP = 14;
    /**
     * Rise and drop thresholds sit at 16 and 17; number 15 is not assigned here. Both default to
     * 5.
     */
    public static final int TEMPERATURE_RISE_VALUE = 16;
    public static final int TEMPERATURE_DROP_VALUE = 17;
    //明天天气预报
    public static final int TOMORROW_WEATHER_FORECAST = 18;
    //消息通知声音
    public static final int MESSAGE_NOTIFICATION_SOUND = 19;
    // 语言 language code ：zh/en/tw....
    public static final int SETTING_LANGUAGE_CODE = 20;
    // 语言 language package
    public static final int SETTING_LANGUAGE_PACKAGE = 21;
    // app widget 背景  小插件背景，包为空代表纯色
    public static final int SETTING_APP_WIDGET_THEME_PKG = 22;
    // 小插件背景  小插件背景，包为空代表纯色
    public static final int SETTING_WIDGET_BG_PKG = 23;
    // 黄历数据  0：无 1：中国 2：美国 3：韩国
    public static final int SETTING_FESTIVAL_TYPE = 24;
    // 时钟包名
    public static final int SETTING_CLICK_CLOCK_PKG = 25;
    // 日历包名
    public static final int SETTING_CLICK_CALENDAR_PKG = 26;
    // 活动日历类型
    public static final int SETTING_CALENDAR_TYPE = 27;
    // 自动定位开关
    public static final int SETTING_AUTO_LOCATION_SWITCH = 29;
    // 小插件背景  小插件背景，包为空代表纯色
    public static final int SETTING_GO_WIDGET_THEME_PKG = 30;
    // 动态壁纸包名
    public static final int SETTING_LIVE_WALLPAPER_PKG = 31;
    // 自动切壁纸
    public static final int SETTING_AUTO_BG_SWITCH = 32;
    /**
     * Keys 29 to 34 keep their numbers; 28 is not assigned here.
     */
    public static final int SETTING_CYCLE_MODE_SWITCH = 33;
    // 图标切换
    public static final int SETTING_DYNAMIC_ICON_SWITCH = 34;

    //动态壁纸配置项
    //是否动态显示
    public static final int KEY_LIVE_WALLPAPER_DYNAMIC_EFFECT                     = 37;
    //是否显示天气信息
    public static final int KEY_LIVE_WALLPAPER_SHOW_WEATHER_INFO_ON               = 38;
    //天气描述
    public static final int KEY_LIVE_WALLPAPER_WEATHER_INFO_DESCRIPTION           = 39;
    //最高最低气温
    public static final int KEY_LIVE_WALLPAPER_WEATHER_INFO_HIGHT_LOW_TEMPERATURE = 40;
    //风向风速
    public static final int KEY_LIVE_WALLPAPER_WEATHER_INFO_WIND                  = 41;
    //天气信息显示位置
    public static final int KEY_LIVE_WALLPAPER_WEATHER_INFO_POSITION              = 42;
    //天气信息显示时刻
    public static final int KEY_LIVE_WALLPAPER_WEATHER_INFO_SHOW_MOMENT           = 43;
    //天气字体大小
    public static final int KEY_LIVE_WALLPAPER_WEATHER_INFO_FONT_SIZE             = 44;

    //动态壁纸显示城市标志
    public static final int KEY_LIVE_WALLPAPER_CITY_FLAG             = 35;
    //壁纸显示城市 id
    public static final int KEY_LIVE_WALLPAPER_CITY_ID               = 36;
}
