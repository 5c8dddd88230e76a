/*
 * Holds fixed codes for statistics records: two int function ids and a set of operate-code strings
 * covering user state, automatic city location, followed-city counts and several size-prefixed
 * entries. Nothing here has behaviour. A caller picks one of these values and stores it in a bean
 * field, so each value must stay exactly as written.
 */
package a.dongfang.weather.statistics;

/**
 * 24统计
 *
 */
public class Statistics24Constants {
    /**
     * These are ints, so they fit the int function argument the bean constructors take, unlike the
     * string codes below.
     */
    public final static int FUNTION_ID_184 = 184;
    public final static int FUNTION_ID_449 = 449;

    /**用户状态*/
    public static final String OPERATE_CODE_USER_TYPE = "user_type";
    /**自动定位城市*/
    public static final String OPERATE_CODE_AUTO_LOC_CITY = "auto_loc_city";
	/**1个城市*/
	public final static String OPERATE_CODE_CITY_1 = "1_city";
	/**2个城市*/
	public final static String OPERATE_CODE_CITY_2 = "2_city";
	/**3个城市*/
	public final static String OPERATE_CODE_CITY_3 = "3_city";
	/**4~6个城市*/
	public final static String OPERATE_CODE_CITY_4TO6 = "4-6_city";
	/**7~9个城市*/
	public final static String OPERATE_CODE_CITY_7TO9 = "7-9_city";
	public final static String OPERATE_CODE_AWF_41 = "4*1_awf";
	public final static String OPERATE_CODE_AWF_42 = "4*2_awf";
	public final static String OPERATE_CODE_WEATHER_WP = "weather_wp";
	/**切换主题*/
	public final static String OPERATE_CODE_GW_THEME = "gw_theme";
	/**4*1插件主题*/
	public final static String OPERATE_CODE_GW_41 = "4*1_gw";
	/**2*1插件主题*/
	public final static String OPERATE_CODE_GW_21 = "2*1_gw";
	/**1*1插件主题*/
	public final static String OPERATE_CODE_GW_11 = "1*1_gw";
	/**4*2插件主题*/
	public final static String OPERATE_CODE_GW_42 = "4*2_gw";
	public final static String OPERATE_CODE_AW_41 = "4*1_aw";
	public final static String OPERATE_CODE_AW_21 = "2*1_aw";
	public final static String OPERATE_CODE_AW_42 = "4*2_aw";
	public final static String OPERATE_CODE_WLW = "wlw";
	/**
	 * These two values have no underscore after the size prefix, unlike the other size-prefixed
	 * codes, so any match must use the exact string.
	 */
	public final static String OPERATE_CODE_GWN_41 = "4*1gwn";
	public final static String OPERATE_CODE_GWF_41 = "4*1gwf";
}
