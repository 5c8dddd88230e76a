/*
 * Gathers billing constants: product and package ids, fee and pay types, purchase record key
 * names, broadcast actions, user permission levels, feature entrance codes and recommendation
 * types. No code runs here; each group matters only through the values other code compares
 * against, so values that share a string or number must be changed together.
 */
package a.dongfang.weather.billing;

//一些与计费相关的常量
public class BillingConstants {
	
	public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	/**
	 * Each PACKAGE_ constant holds the same string as a PAID_PRODUCT_ID constant below: THEMES_VIP
	 * matches THEME_VIP, FUNCTION_PRO matches PAID_PRODUCT_ID, and SUPER_VIP matches VIP.
	 */
	public static final String PACKAGE_THEMES_VIP   = "go_weather_ex_premium_pack_theme_vip";
	public static final String PACKAGE_FUNCTION_PRO = "com.gau.go.launcherex.gowidget.weatherwidge.billingpay1";
	public static final String PACKAGE_SUPER_VIP    = "go_weather_ex_premium_pack_vip";


	public static final String PAID_PRODUCT_ID = "com.gau.go.launcherex.gowidget.weatherwidge.billingpay1";
	public static final String PAID_PRODUCT_ID_THEME_VIP = "go_weather_ex_premium_pack_theme_vip";
	/**
	 * The promo variants differ from their base ids only by the _promo suffix.
	 */
	public static final String PAID_PRODUCT_ID_THEME_VIP_PROMO = "go_weather_ex_premium_pack_theme_vip_promo";

	public static final String PAID_PRODUCT_ID_VIP = "go_weather_ex_premium_pack_vip";
	public static final String PAID_PRODUCT_ID_VIP_PROMO = "go_weather_ex_premium_pack_vip_promo"; //超级会员的促销版

	public static final String PAID_PRODUCT_ID_ACTIVATION = "go_weather_ex_premium_activation";
	public static final String PAID_PRODUCT_ID_PROMO = "go_weather_ex_premium_pack_promotions";
	
    /**
     * Fee types are plain sequential codes from 0 to 4, meant to be compared for equality rather
     * than combined.
     */
    public static final int FEE_TYPE_FREE = 0;
    public static final int FEE_TYPE_FEE = 1;
    public static final int FEE_TYPE_GETJAR = 2;	
    public static final int FEE_TYPE_MONTH = 3;
    public static final int FEE_TYPE_ALL_FREE = 4;
    
	/**
	 * Each pay type is a distinct power of two, so several fit in one int mask; for example
	 * GOOGLE_MARKET | VIP gives 0x22, and mask & VIP is nonzero when VIP is present.
	 */
	public static final int PAY_TYPE_GET_JAR = 0x01;
	public static final int PAY_TYPE_GOOGLE_MARKET = 0x02;
	public static final int PAY_TYPE_WEIBO = 0x04;
	public static final int PAY_TYPE_APK = 0x08;
	public static final int PAY_TYPE_CHINESE_VERSION = 0x10;	
	public static final int PAY_TYPE_VIP = 0x20;
	public static final int PAY_TYPE_THEME_VIP = 0x40; //主题包
	public static final int PAY_TYPE_ACTIVATION = 0x80; //激活码
	public static final int PAY_TYPE_FREE_COUNTIES = 0x100; //部分区域免费
	    
    //广播支付信息变化
    public static final String ACTION_PAYINFO_SAVE_FINISH = "com.gau.go.launcherex.gowidget.weatherwidget.ACTION_PAYINFO_SAVE_FINISH";
	

	//APK product id
	public static final String APK_PAID_ID = "goweatherex_apk_id";
	
	
	public static final String GOOGLE_PLAY_BILLING_FILE = "Google_play_billing";
	
	/**
	 * Key names for a billing record: support flag, purchase state, item id and purchase time.
	 */
	public static final String BILLING_SUPPORTED = "billing_supported";
	public static final String BILLING_ITEM_PURCHASE_STATE = "purchase_state";
	public static final String BILLING_ITEM_ID = "item_id";
	public static final String BILLING_ITEM_PURCHASE_TIME = "purchase_time";
	/**
	 * -1 marks an unknown purchase time. The one-day span below is 24 * 60 * 60 * 1000 =
	 * 86,400,000 ms, cast to long first so the product is computed in long arithmetic.
	 */
	public static final long BILLING_ITEM_PURCHASE_TIME_UNKNOOW = -1;
	// 1天
	public static final long BILLING_ITEM_PURCHASE_TIME_DELDAY = (long)24 * 60 * 60 * 1000;	
	


	/**
	 * Intent action strings; a receiver must use the identical string to match.
	 */
	public static final String PRODUCT_PURCHASE_STATE_CHANGE_ACTION = "a.dongfang.weather.PURCHASE_CHANGE";
	public static final String PRODUCT_THEME_VIP_PURCHASE_STATE_CHANGE_ACTION = "a.dongfang.weather.PRODUCT_THEME_VIP_PURCHASE_STATE_CHANGE_ACTION";


	/******************* 积分墙兑换全局用到的 ********************/
	//计费兑换码
    public static final String INTEGRAL_WALL_BILLING_RPO_PACKAGE = "com.gau.go.launcherex.gowidget.weatherwidget.pro.prime";          //功能专业版
	public static final String INTEGRAL_WALL_BILLING_THEME_VIP_PACKAGE = "com.gau.go.launcherex.gowidget.weatherwidget.theme.vip";	//主题VIP
	public static final String INTEGRAL_WALL_BILLING_SUPER_VIP_PACKAGE = "com.gau.go.launcherex.gowidget.weatherwidget.super.vip";	//超级会员（或者会员）
	/**
	 * Holds the same string as INTEGRAL_WALL_BILLING_RPO_PACKAGE, so the two cannot be told apart
	 * by value.
	 */
	public static final String INTEGRAL_WALL_BILLING_FUNCTION_PRO_PACKAGE = "com.gau.go.launcherex.gowidget.weatherwidget.pro.prime";
	
	public static final String USER_PERMISSION = "user_permission";
	/**
	 * Permission levels 0 to 4 are exclusive codes, not bits: 4 stands for theme VIP and PRO
	 * together, instead of 2 | 3.
	 */
	public static final int USER_PERMISSION_NONE = 0;  // 没权限
	public static final int USER_PERMISSION_VIP = 1;   // 会员权限
	public static final int USER_PERMISSION_THEMEVIP = 2; //主题VIP权限
	public static final int USER_PERMISSION_PRO = 3; // 功能PRO权限
	public static final int USER_PERMISSION_THEMEVIP_PRO = 4; // 主题VIP和功能PRO权限
	
	/**
	 * Entrance codes run from 1 to 15, with RAINY_PROBABILITY, declared last, taking 1 and
	 * DYCAMIC_ICON_SETTING below using -1; a new entrance needs an unused number.
	 */
	public static final int ENTERANCE_HOURS_FORECAST = 2; // 逐时天气预报
	public static final int ENTERANCE_DAYS_FORECAST = 3;
	public static final int ENTERANCE_WORLDCLOCK_MAIN = 4; // 世界时钟组件对应入口
	public static final int ENTERANCE_WORLDCLOCK_NOTIFICATION = 5; // 世界时钟通知栏对应入口
	public static final int ENTERANCE_WORLDCLOCK_WIDGET = 6; // 世界时钟小部件对应入口
	public static final int ENTERANCE_PREMIUM_SETTING = 7; // 高级设置
	public static final int ENTERANCE_APPLY_THEME = 8; // 应用主题
	public static final int ENTERANCE_TEMP_CHANGE_WARNING = 9;
	public static final int ENTERANCE_RECOMMEND_TIP = 10; // 推荐对话框
	public static final int ENTERANCE_CLOSE_ADS = 11;
	public static final int ENTERANCE_APP_WIDGET_DAYS = 12; // 多日天气小插件
	public static final int ENTERANCE_RADAR = 13; // 天气雷达
	public static final int ENTERANCE_SATELLITE = 14; // 雨云图
	public static final int ENTERANCE_UPGRADE_VERSION = 15; // 版本升级
	public static final int ENTERANCE_RAINY_PROBABILITY = 1; // 下雨概率

	public static final int ENTERANCE_DYCAMIC_ICON_SETTING = -1; // 通知栏动态icon

    /**
     * Key names, paired with the RECOMMEND_TYPE_ codes 0 to 6 that follow.
     */
    public static final String RECOMMEND_ENTERANCE = "recommend_enterance";
    public static final String RECOMMEND_TYPE = "recommend_type";
    
    public static final int RECOMMEND_TYPE_NO_AD = 0;    //普通推荐
    public static final int RECOMMEND_TYPE_WIDGET_THEME = 1;    //面板主题
    public static final int RECOMMEND_TYPE_RAINPROBABILITY = 2;    //下雨概率
    public static final int RECOMMEND_TYPE_WORLD_CLOCK = 3;    //世界时钟
    public static final int RECOMMEND_TYPE_FORECAST = 4;    //多日天气预报
    public static final int RECOMMEND_TYPE_RADAR = 5;    //气象雷达
    public static final int RECOMMEND_TYPE_VIP = 6;    //VIP引导

    
    
}
