/*
 * Defines codes for store and theme screens: a function id, entrance and tab codes, operate codes,
 * success and fail results, per-product function ids and per-product tab ids. All are plain
 * constants that a caller copies into bean fields such as mEntrance, mTab and mOperateCode.
 * Several operate-code names hold the same string as another name, and the tab ids are built from
 * the product function ids, so edits must keep these groups in step.
 */
package a.dongfang.weather.statistics;

/**
 * 751统计
 *
 */
public class Statistics751Constant {
	/**功能号*/
	public final static int FUNTIONID = 11;
	
	/**主题商店入口*/
	public final static String CODE_ENTRANCE_THEME_STORE = "1";
	
	/**主题Tab入口*/
	public final static String CODE_ENTRANCE_TAB_THEME = "2";
	
	/**在线插件入口*/
	public final static String CODE_ENTRANCE_WIDGET_ONLINE = "3";
	
	/**其他*/
	public final static String CODE_ENTRANCE_OTHERS = "5";
	
	/**推荐Tab页*/
	public final static String TAB_CODE_FEATURED = "24";
	
	/**热门Tab页*/
	public final static String TAB_CODE_HOT = "25";
	
	/**本地Tab页*/
	public final static String TAB_CODE_INSTALLED = "27";
	
	/**插件-推荐Tab页*/
	public final static String TAB_CODE_FEATURED_GOWIDGET = "33";
	
	/**插件-本地Tab页*/
	public final static String TAB_CODE_INSTALLED_GOWIDGET = "36";
	
	/**应用桌面推荐Tab*/
	public final static String TAB_CODE_FEATURED_APPWIDGET = "31";
	
	/**应用桌面本地Tab*/
	public final static String TAB_CODE_INSTALLED_APPWIDGET = "34";
	
	/**壁纸推荐Tab*/
	public final static String TAB_CODE_FEATURED_BACKGROUND = "32";
	
	/**壁纸本地Tab*/
	public final static String TAB_CODE_INSTALLED_BACKGROUND = "35";
	
	/**切换Tab*/
	public final static String OPERATE_CODE_CLICK_TAB = "h000";
	
	/**应用主题*/
	public final static String OPERATE_CODE_APPLY_THEME = "i000";
	
	/**进入详情页*/
	public final static String OPERATE_CODE_CLICK_TO_DETAIL = "c000";
	
	/**列表中直接下载*/
	public final static String OPERATE_CODE_DOWNLOAD_IN_LIST = "a000";
	
	/**安装成功*/
	public final static String OPERATE_CODE_INSTALLED = "b000";
	
	/**详情页下载*/
	public final static String OPERATE_CODE_DOWNLOAD_IN_DETAIL = "a003";
	
	/**登录*/
	public final static String OPERATE_CODE_LOGIN = "g001";
	
	/**[主题商店]点击VIP的次数*/
	public final static String OPERATE_CODE_CLICK_VIP = "themestore_vip_click";
	
	/**[主题商店]点击本地按钮次数*/
	public final static String OPERATE_CODE_CLICK_LOCAL = "themestore_local_click";
	
	/**[主题商店]点击更多按钮的次数*/
	public final static String OPERATE_CODE_CLICK_MORE = "themestore_more_click";
	
	/**[主题商店]点击主题的次数*/
	public final static String OPERATE_CODE_CLICK_THEME = "themestore_theme_click";
	
	/**[主题商店]点击列表里的更多的次数*/
	public final static String OPERATE_CODE_CLICK_MORE_THEME = "more";
	
	//插件
	public final static String OPERATE_EXPRESSION_CLICK = "click_expression";
	public final static String OPERATE_VIP_CLICK = "click_vip";
	public final static String OPERATE_FONT_CLICK = "click_font";
	/**
	 * These plugin names share values with earlier names. OPERATE_TAB_CLICK and
	 * OPERATE_CODE_CLICK_TAB are both "h000". OPERATE_DETAIL_CLICK and
	 * OPERATE_CODE_CLICK_TO_DETAIL are both "c000". OPERATE_DETAIL_DOWNLOAD and
	 * OPERATE_CODE_DOWNLOAD_IN_DETAIL are both "a003". OPERATE_LIST_TO_GP_CLICK and
	 * OPERATE_CODE_DOWNLOAD_IN_LIST are both "a000". OPERATE_APPLY_CLICK and
	 * OPERATE_CODE_APPLY_THEME are both "i000".
	 */
	public final static String OPERATE_TAB_CLICK = "h000";
	/**
	 * Same string as OPERATE_CODE_CLICK_MORE_THEME, so records using either name cannot be told
	 * apart by their operate code.
	 */
	public final static String OPERATE_MORE_CLICK = "more";
	public final static String OPERATE_DETAIL_CLICK = "c000";
	public final static String OPERATE_DETAIL_DOWNLOAD = "a003";
	public final static String OPERATE_LIST_TO_GP_CLICK = "a000";
	public final static String OPERATE_APPLY_CLICK = "i000";
	public final static String OPERATE_CODE_THEME_INSTALL = "theme_install";
	
	/**
	 * Result strings for the operate-result field. The success value "1" matches the result that
	 * Statistics101Bean, Statistics20Bean and Statistics41Bean set in reset.
	 */
	public final static String OPERATE_SUCCESS = "1";
	public final static String OPERATE_FAIL = "0";
	
	/**Launcher*/
	public final static int FUN_ID_GO_LAUNCHER = 10;
	/**Next Launcher*/
	public final static int FUN_ID_NEXT_LAUNCHER = 13;
	/**天气*/
	public final static int FUN_ID_GO_WEATHER = 11;
	/**键盘*/
	public final static int FUN_ID_GO_KEYBOARD = 106;
	/**锁屏*/
	public final static int FUN_ID_GO_LOCKER = 31;
	/**短信*/
	public final static int FUN_ID_GO_SMS = 30;
	/**省电*/
	public final static int FUN_ID_GO_SAVING = 28;
	/**
	 * Its value, 18, reappears as the suffix of TAB_ID_GO_TOUCHER and MAINAPP_TAB_ID_GO_TOUCHER.
	 */
	public final static int FUN_ID_TOUCHER = 18;
	/**任务管理器*/
	public final static int FUN_ID_GO_TASKMANAGER = 26;
	
	/**各产品tab id*/
	public final static String TAB_ID_GO_LAUNCHER = "2_10";
	/**
	 * Each tab id is a prefix, "1_" or "2_", joined to the matching FUN_ID value.
	 * FUN_ID_GO_LAUNCHER is 10, giving "2_10" and "1_10". FUN_ID_GO_KEYBOARD is 106, giving
	 * "2_106" and "1_106". Changing a function id without its two tab ids breaks that pairing.
	 */
	public final static String MAINAPP_TAB_ID_GO_LAUNCHER = "1_10";
	public final static String TAB_ID_GO_WEATHER = "2_11";
	public final static String MAINAPP_TAB_ID_GO_WEATHER = "1_11";
	public final static String TAB_ID_GO_LOCKER = "2_31";
	public final static String MAINAPP_TAB_ID_GO_LOCKER = "1_31";
	public final static String TAB_ID_GO_KEYBOARD = "2_106";
	public final static String MAINAPP_TAB_ID_GO_KEYBOARD = "1_106";
	public final static String TAB_ID_GO_SAVING = "2_28";
	public final static String MAINAPP_TAB_ID_GO_SAVING = "1_28";
	public final static String TAB_ID_GO_SMS = "2_30";
	public final static String MAINAPP_TAB_ID_GO_SMS = "1_30";
	public final static String TAB_ID_NEXT_LAUNCHER = "2_13";
	public final static String MAINAPP_TAB_ID_NEXT_LAUNCHER = "1_13";
	public final static String TAB_ID_GO_TOUCHER = "2_18";
	public final static String MAINAPP_TAB_ID_GO_TOUCHER = "1_18";
	public final static String TAB_ID_GO_TASKMANAGER = "2_26";
	public final static String MAINAPP_TAB_ID_GO_TASKMANAGER = "1_26";
}
