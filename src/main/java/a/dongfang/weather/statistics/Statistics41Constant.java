/*
 * Collects the string codes and two int ids for one kind of statistics record: tab, entrance, deal
 * and operate codes, plus a success result. Statistics41Bean's convenience constructor passes
 * PRODUCTID_183 as the bean's function id, so 183 is the value those records carry in their
 * function field.
 */
package a.dongfang.weather.statistics;

/**
 * 41统计
 *
 */
public class Statistics41Constant {
    /** 41的功能ID */
    public final static int FUNCTION_ID_93 = 93;
    /** 41的产品ID */
    public final static int PRODUCTID_183 = 183;
	/**
	 * Tab and entrance codes reuse small digit strings such as "1", which RESULT_SUCESS also uses,
	 * so a value only has meaning through the field it is stored in.
	 */
	public static final String TAB_HOMESCREEN = "1";
	public static final String TAB_SIDEBAR = "2";
	public final static String SIDEBAR_OPENED = "ent_wp";
	public final static String C000_FUCSETTING = "c000_fucsetting";
	public final static String C000_QA = "c000_qa";
	
	public final static String ENTRANCE_ICON = "1";
	public final static String ENTRANCE_GO_WIDGET = "2";
	public final static String ENTRANCE_SYSTEM_WIDGET = "3";
	public final static String ENTRANCE_OTHER = "4";

	public final static String DEALID_WIDGET_STAR = "news001";
	public final static String DEALID_WARN_WEATHER = "news002";
	public final static String DEALID_HOME_THEME_STORE = "c000_shop";
	public final static String FORECAST_POPUP_SHOW = "forecast_popup_show";
	public final static String FORECAST_POPUP_CLICK = "forecast_popup_click";
	public final static String DELETE_FOLLOW_LOCATION_CITY = "cancel_my_flow_my_loc";

	public final static String OPERATECODE_RECOMMENDDIALOG_SHOW = "f000";

	public final static String OPERATECODE_DOWNLOAD_CLICK = "a000";

	public final static String OPERATECODE_DOWNLOAD_FINISH = "ab00";

	public final static String OPERATECODE_DOWNLOAD_FINISH_CLICK = "k001";

	public final static String OPERATECODE_WALLTATER_BANNER_CLICK = "a001";

	//成功
	public final static String RESULT_SUCESS = "1";

	public final static String APPLY_WIDGET_THEME_IN_CONFIG = "widget_theme_ad_ap";
}
