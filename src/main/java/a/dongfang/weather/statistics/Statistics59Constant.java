/*
 * Defines one function id and the codes for records of this kind: entrance codes numbered "200" to
 * "213", payment operate codes and package-name strings. Statistics59Bean's one-argument
 * constructor uses FUNCTIONID, 126, as its function id, so records built that way need no explicit
 * id.
 */
package a.dongfang.weather.statistics;

/**
 * 59统计
 *
 */
public class Statistics59Constant {
	/**
	 * 功能号
	 */
	public static final int FUNCTIONID = 126;
	/**
	 * 从侧边栏进入
	 */
	public static final String ENTER_SLIDING_DRAWER = "200";
	/**
	 * 进入主界面
	 */
	public static final String ENTER_MAIN = "201";
	/**
	 * 从主题商店进入
	 */
	public static final String ENTER_THEME_STORE = "202";
	/**
	 * 从推送进入
	 */
	public static final String ENTER_SCREEN_PUSH = "203";
	/**
	 * 从插件主题选择进入
	 */
	public static final String ENTER_PLUG_THEME_SELECT = "204";
	/**
	 * 从关闭广告页进入
	 */
	public static final String ENTER_CLOSE_AD = "205";
	/**
	 * 从降雨进入
	 */
	public static final String ENTER_RAIN = "206";
	/**
	 * 从地图进入
	 */
	public static final String ENTER_MAP = "207";
	/**
	 * 从天气提醒进入
	 */
	public static final String ENTER_WEATHER_ALERT = "208";
	/**
	 * 从启动页进入
	 */
	public static final String ENTER_SPLASH = "209";
	/**
	 * 从代币入口进入
	 */
	public static final String ENTER_TOKEN_COIN = "210";
	/**
	 * 从主界面Tab进入
	 */
	public static final String ENTER_MAIN_TAB = "211";
	/**
	 * 从逐个时段进入
	 */
	public static final String ENTER_EACH_HOUR = "212";
	/**
	 * 从逐日进入
	 */
	public static final String ENTER_DAILY_WEATHER = "213";
	
	/**
	 * A descriptive key string rather than one of the numbered entrance codes above.
	 */
	public static final String ENTRANCE = "statics59constant_entrance";
	
	/**
	 * The three payment operate codes all differ, so the chosen payment path can be told apart by
	 * the operate-code field alone.
	 */
	public static final String OPERATE_CODE_PAY_GETJAR = "j001";
	public static final String OPERATE_CODE_PAY_FORTUMO = "j009";
	public static final String OPERATE_CODE_PAY_GOOGLE_PLAY = "j005";
	
	public static final String OPERATE_CODE_PAY_GOOGLE_PLAY_HAVE_PAID = "p001";
	
	/**
	 * Kept as exact literals; any code that compares against them needs the same spelling.
	 */
	public final static String PACKAGE_THEMES_VIP = "go_weather_ex_premium_pack_theme_vip";
	
	public final static String PACKAGE_SUPER_VIP = "go_weather_ex_premium_pack_vip";

	public static final String PACKAGE_FUNCTION_PRO = "com.gau.go.launcherex.gowidget.weatherwidge.billingpay1"; 

}
