/*
 * Serves the theme store for the weather tab, handling apply, installed-theme lookup, previews,
 * detail navigation, payment checks and tab setup. Most data calls go to the ThemeDataHandler
 * singleton, and each call first checks that the instance exists. Views and apply actions that
 * depend on a screen go through an IControllerContextRelyProvider found by Context in a shared
 * map. A screen must call addContextRelyProvider before applyTheme or the detail-view getters can
 * act for its Context; otherwise they do nothing or return null. Tab ids 40, 41 and 39 pair with
 * theme types 1, 3 and 2 across the tab, mine-view and raw-data methods.
 */
package a.dongfang.weather.theme.model;

import a.dongfang.weather.R;
import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.statistics.WidgetStatisticsUtils;
import a.dongfang.weather.theme.GlobalThemeUtil;
import a.dongfang.weather.theme.bean.BitmapBean;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.bean.MineViewBean;
import a.dongfang.weather.theme.bean.TabBean;
import a.dongfang.weather.theme.fragment.ThemeDetailActivity;
import a.dongfang.weather.theme.listener.ILoadViewListener;
import a.dongfang.weather.theme.themestore.WidgetApplyThemeGuideActivity;
import a.dongfang.weather.ui.BaseActivity;
import a.dongfang.weather.utils.WeatherUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天气类型tab的主题管理Controller
 * 
 */
public class WeatherController extends BaseController {

	/**
	 * Holds one provider per Context, with strong references that stay until
	 * removeContextRelyProvider is called for that Context.
	 */
	public final Map<Context, IControllerContextRelyProvider> mContextRelyProviders = new HashMap<Context, IControllerContextRelyProvider>();

	public int mFirstLevelTabId;
	public int mSecondLevelTabId;
	public String mCurrentCityId;

	/**
	 * Both tab ids start at 40, the first tab built by getTabBeanList.
	 */
	public WeatherController() {
		mClientId = 84;
		mFirstLevelTabId = 40;
		mSecondLevelTabId = 40;
	}

	@Override
	public boolean applyOtherThemes(Context context, String themeId,
			String themePackageName) {
		return super.applyOtherThemes(context, themeId, themePackageName);
	}

	@Override
	public boolean applyTheme(Context context, LocalThemeBean localThemeBean) {
		// When the installed copy needs an update, the user is sent to the store page for its
		// package instead of applying it. The method returns true in every branch, including when
		// the handler, the installed bean or the provider is missing and nothing is applied.
		if (isNeedUpdateToApplyedTheme(context, localThemeBean)) {
			WeatherUtils.gotoGooglePlay(context, localThemeBean.getPackageName());
		} else {
			if (ThemeDataHandler.getInstance() != null) {
				InstalledGoWeatherThemeBean installedGoWeatherThemeBean = ThemeDataHandler
						.getInstance().getInstalledThemeBean(localThemeBean);
				if (installedGoWeatherThemeBean != null) {
					final IControllerContextRelyProvider contextRelyProvider = mContextRelyProviders
							.get(context);
					if (contextRelyProvider != null) {
						// The registered Context is cast to Activity here, so a provider used for
						// applying must be tied to an Activity.
						contextRelyProvider.getInstalledThemeActionDispatcher()
								.applyTheme((Activity) context,
										installedGoWeatherThemeBean);
						// The statistics event is sent only after the apply has been dispatched to
						// the provider.
						WidgetStatisticsUtils.uploadApplyWidgetTheme(context,
								"widget_theme_ts_ap",
								"4");
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean downloadTheme(Context context,
			LocalThemeBean localThemeBean) {
		return super.downloadTheme(context, localThemeBean);
	}

	@Override
	public String getApplyedTheme(Context context, int type) {
		// Type 1 is the app widget, 2 the go widget and 3 the app background; any other type, or a
		// missing handler, yields null.
		if (null != ThemeDataHandler.getInstance()) {
			if (type == 1) {
				return ThemeDataHandler.getInstance().getAppWidgetApplyedTheme();
			} else if (type == 2) {
				return ThemeDataHandler.getInstance().getGoWidgetApplyedTheme();
			} else if (type == 3) {
				return ThemeDataHandler.getInstance()
						.getAppBackgroundApplyedTheme();
			}
		}
		return null;
	}

	@Override
	public int getClientId() {
		return super.getClientId();
	}

	@Override
	public View getDetailPreviewModelCustomView(Context context,
			LocalThemeBean localBean) {
		final IControllerContextRelyProvider contextRelyProvider = mContextRelyProviders
				.get(context);
		if (contextRelyProvider != null) {
			return contextRelyProvider.getDetailPreviewModelCustomView(context,
					localBean);
		}
		return null;
	}

	@Override
	public View getDetailPromptView(Context context, LocalThemeBean data,
			ILoadViewListener listener) {
		final IControllerContextRelyProvider contextRelyProvider = mContextRelyProviders
				.get(context);
		if (contextRelyProvider != null) {
			return contextRelyProvider.getDetailPromptView(context, data,
					listener);
		}
		return null;
	}

	@Override
	public int getEntranceId() {
		return super.getEntranceId();
	}

	@Override
	public int getFirstLevelTabId() {
		return mFirstLevelTabId;
	}

	@Override
	public ArrayList<LocalThemeBean> getInstalledThemes(Context context, int type) {
		// Type 4 is accepted here but not by getApplyedTheme. An unknown type throws only when the
		// handler exists; with no handler, any type gives an empty list.
		List<LocalThemeBean> list = null;
		if (null != ThemeDataHandler.getInstance()) {
			switch (type) {
			case 3:
				list = ThemeDataHandler.getInstance()
						.getAppBackgroundInstalledTheme(context);
				break;
			case 1:
				list = ThemeDataHandler.getInstance().getAppWidgetInstalledTheme(
						context);
				break;
			case 2:
				list = ThemeDataHandler.getInstance().getGoWidgetInstalledTheme(context);
				break;
			case 4:
				list = ThemeDataHandler.getInstance()
						.getAppWallpaperInstalledTheme(context);
				break;
			default:
				throw new IllegalArgumentException("bad theme type");
			}
		}
		// Always returns a fresh ArrayList, never null, so callers may change it without touching
		// the handler's list.
		return list == null ? new ArrayList<LocalThemeBean>() : new ArrayList<LocalThemeBean>(list);
	}

	@Override
	public MineViewBean getMineViewBean() {
		// The arrays below are parallel by index: index 0 is type 1, tab 40, app widget; index 1
		// is type 3, tab 41, application; index 2 is type 2, tab 39, go widget. Keep them the same
		// length and order.
		MineViewBean mineViewBean = new MineViewBean();
		mineViewBean.setThemeTypeList(new int[] {
				1,
				3,
				2 });
		mineViewBean.setTabIdList(new int[] {
				40,
				41,
				39 });
		mineViewBean.setIconDefaultRes(new int[] {
				R.mipmap.app_widget_tab_icon,
				R.mipmap.app_bg_tab_icon,
				R.mipmap.go_widget_tab_icon });
		mineViewBean.setIconLightRes(new int[] {
				R.mipmap.app_widget_tab_icon_highlight,
				R.mipmap.app_bg_tab_icon_highlight,
				R.mipmap.go_widget_tab_icon_highlight });
		mineViewBean.setTitleRes(new int[] {
				R.string.app_widget,
				R.string.application,
				R.string.go_widget });
		mineViewBean.setTitleLightColor(R.color.tab_title_highlight);
		mineViewBean.setMoreThemeRes(R.mipmap.theme_store_more_theme);
		return mineViewBean;
	}

	@Override
	public ArrayList<BitmapBean> getPreviewImage(Context context,
			LocalThemeBean localThemeBean) {
		if (null != ThemeDataHandler.getInstance()) {
			return ThemeDataHandler.getInstance().getPreviewImage(
					context.getApplicationContext(), localThemeBean);
		}
		return null;
	}

	@Override
	public int getSecondLevelTabId() {
		return mSecondLevelTabId;
	}

	@Override
	public ArrayList<TabBean> getTabBeanList(Context context) {
		// The tab order and ids match getMineViewBean, and getTabListData picks its data by these
		// same ids.
		ArrayList<TabBean> tabList = new ArrayList<TabBean>();
		tabList.add(new TabBean(context.getString(R.string.app_widget),
				40));
		tabList.add(new TabBean(context.getString(R.string.application),
				41));
		tabList.add(new TabBean(context.getString(R.string.go_widget),
				39));
		return tabList;
	}

	@Override
	public String getTabListData(Context context, TabBean tabBean) {
		int resId = R.raw.app_widget_theme_default_data;

		// Selects the bundled default list data for the tab; an unknown id falls back to the app
		// widget data, the same as tab 40.
		switch (tabBean.getTabID()) {
		case 40:
			resId = R.raw.app_widget_theme_default_data;
			break;

		case 39:
			resId = R.raw.go_widget_theme_default_data;
			break;

		case 41:
			resId = R.raw.app_background_theme_default_data;
			break;

		default:
			resId = R.raw.app_widget_theme_default_data;
			break;
		}

		InputStream in = context.getResources().openRawResource(resId);
		String res = "";
		try {
			// The buffer is sized from available() and filled by a single read. On IOException the
			// method returns the empty string set above.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closing happens after the try block, so the stream is also closed when the read failed.
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return res;

	}
	/**
	 * Sends a broadcast whose category is the app's own package name, so only receivers that
	 * filter on that category match. It uses no controller state.
	 */
	public static void notifyRefreshView(Context context){
		Intent mIntent = new Intent(
				"android.intent.action.VIEW_REFRESH");
		mIntent.addCategory(context.getPackageName());
		context.sendBroadcast(mIntent);
	}
	@Override
	public void gotoApplyThemeGuide(Context context,
			LocalThemeBean localThemeBean) {
		Intent intent = new Intent(context,WidgetApplyThemeGuideActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed when the Context is not an Activity, such as the
		// application context, because Android refuses to start an activity from there without it.
		if (!(context instanceof BaseActivity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public boolean isApplyedTheme(Context context, LocalThemeBean localThemeBean) {
		if (null != ThemeDataHandler.getInstance()) {
			return ThemeDataHandler.getInstance().isApplyedTheme(
					context.getApplicationContext(), localThemeBean);
		}
		return false;
	}

	@Override
	public boolean isCouponAvailable(Context context) {
		if (null != ThemeDataHandler.getInstance()) {
			return ThemeDataHandler.getInstance().isCouponAvailable();
		}
		return false;
	}

	@Override
	public boolean isNeedUpdateToApplyedTheme(Context context,
			LocalThemeBean localThemeBean) {
		if (ThemeDataHandler.getInstance() != null) {
			InstalledGoWeatherThemeBean installedBean = ThemeDataHandler
					.getInstance().getInstalledThemeBean(localThemeBean);
			if (installedBean != null) {
				return GlobalThemeUtil.isNeedUpdateToApplyTheme(installedBean);
			}
		}
		return false;
	}

	@Override
	public boolean isVip(Context context) {
		if (ThemeDataHandler.getInstance() != null) {
			return ThemeDataHandler.getInstance().isVip(
					context.getApplicationContext());
		}
		return false;
	}

	@Override
	public boolean isWidgetTheme(Context context, LocalThemeBean localThemeBean) {
		// Only the two widget types, 1 and 2, count; a null bean or the background type 3 gives
		// false.
		return (localThemeBean != null && (localThemeBean.getThemeType() == 1 || localThemeBean
				.getThemeType() == 2));
	}

	@Override
	public boolean jumpActivity(Context context, int type) {
		return super.jumpActivity(context, type);
	}

	@Override
	public void jumpMoreTheme(Context context, int type) {
		if (ThemeDataHandler.getInstance() != null) {
			ThemeDataHandler.getInstance().jumpMoreTheme(context, type);
		}
	}

	@Override
	public void onItemClick(Context context, ListDataBean listData) {
		Intent intent = new Intent(context, ThemeDetailActivity.class);
		intent.putExtra("extra_key_bean", listData);
		// Type 1 marks an item from the list data; onLocalItemClick uses 2 for an installed theme
		// and also passes the city.
		intent.putExtra("extra_key_type",
				1);
		if (!(context instanceof BaseActivity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);
	}

	@Override
	public void onLocalItemClick(Context context, LocalThemeBean localThemeBean) {
		final Intent intent = new Intent(context, ThemeDetailActivity.class);
		intent.putExtra("extra_key_bean", localThemeBean);
		intent.putExtra("extra_key_type",
				2);
		// The city comes from setCurrentCityId and is null if that was never called.
		intent.putExtra("cityId", mCurrentCityId);
		if (!(context instanceof BaseActivity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void paymentAfterDownload(Context context, int productId,
			LocalThemeBean localThemeBean, IPayCallback run) {
		// In the VIP version the callback succeeds without checking purchases. Otherwise it
		// succeeds only when a purchase is recorded for the package, and the callback is not
		// called at all when none is found. A null bean in that branch throws.
		if (ProductManager.getInstance().isThemeVipVersion()) {
			if (run != null) {
				run.success();
			}
		} else {
			if (GlobalThemeUtil.readThemePurchaseState(
					localThemeBean.getPackageName(),
					context.getApplicationContext()) && run != null) {
				run.success();
			}
		}
	}

	@Override
	public void shareTheme(Context context, LocalThemeBean localThemeBean) {
		if (ThemeDataHandler.getInstance() != null) {
			ThemeDataHandler.getInstance().shareTheme(context, localThemeBean);
		}
	}

	@Override
	public boolean isApplyedTheme(Context context, ContentItemBean bean) {
		if (ThemeDataHandler.getInstance() != null) {
			return ThemeDataHandler.getInstance().isApplyedTheme(
					context.getApplicationContext(), bean);
		}
		return false;
	}

	@Override
	public boolean isNeedUpdateToApplyedTheme(Context context,
			ContentItemBean bean) {
		if (ThemeDataHandler.getInstance() != null) {
			InstalledGoWeatherThemeBean installedBean = ThemeDataHandler
					.getInstance().getInstalledThemeBean(bean);
			if (installedBean != null) {
				return GlobalThemeUtil.isNeedUpdateToApplyTheme(installedBean);
			}
		}
		return false;
	}

	/**
	 * 添加依赖Context的提供者
	 */
	public void addContextRelyProvider(
			IControllerContextRelyProvider contextRelyProvider) {
		// Null is ignored. Only the first provider for a Context is kept; later ones for the same
		// Context are dropped until it is removed.
		if (contextRelyProvider == null) {
			return;
		}
		if (mContextRelyProviders.get(contextRelyProvider.getRelyContext()) == null) {
			mContextRelyProviders.put(contextRelyProvider.getRelyContext(),
					contextRelyProvider);
		}
	}

	/**
	 * 移除依赖Context的提供者
	 */
	public void removeContextRelyProvider(
			IControllerContextRelyProvider contextRelyProvider) {
		if (contextRelyProvider == null) {
			return;
		}
		// Removes whatever provider is stored under this provider's Context, even if it is a
		// different instance.
		mContextRelyProviders.remove(contextRelyProvider.getRelyContext());
	}

	/**
	 * 设置一级界面tab id
	 * 
	 * @param firstLevelTabId
	 */
	public void setFirstLevelTabId(int firstLevelTabId) {
		// Only stores the id; it takes effect when getFirstLevelTabId is next read.
		mFirstLevelTabId = firstLevelTabId;
	}

	/**
	 * 设置二级界面tab id
	 * 
	 * @param secondLevelTabId
	 */
	public void setSecondLevelTabId(int secondLevelTabId) {
		mSecondLevelTabId = secondLevelTabId;
	}

	public void setCurrentCityId(String cityId) {
		mCurrentCityId = cityId;
	}
	
	@Override
	public String getAdvertisingId() {
		return "-1";
	}

	@Override
	public int getTitleTextColor() {
		return R.color.theme_store_action_bar_title_text_color;
	}

	@Override
	public int getTitleBackgroud() {
		return R.drawable.theme_store_action_bar_bg;
	}

	@Override
	public int getTitleBarBackRes() {
		return R.drawable.title_back_selector;
	}

	@Override
	public int getTabStripTitleLightColor() {
		return R.color.tab_title_highlight;
	}

	@Override
	public int getTabStripIndicatorColor() {
		return R.color.tab_title_highlight;
	}

	@Override
	public int getThemesIcon() {
		return 0;
	}
	
	@Override
	public int getTabViewToKittyPlayTitleColor() {
		return R.color.setting_classify_title;
	}

	@Override
	public int getDetailViewIndicatorDefaultRes() {
		return R.mipmap.goplay_theme_detail_indicator_normal;
	}

	@Override
	public int getDetailViewIndicatorLightRes() {
		return R.mipmap.theme_store_indicator_on;
	}
	
	@Override
	public int getDetailViewDownloadBackgroud() {
		return R.drawable.xh_button_blue_selector;
	}
	
	@Override
	public int getDetailViewDownloadDivider() {
		return R.drawable.theme_store_blue_button_divider;
	}
	
	@Override
	public int getAppClickSelector() {
		return R.drawable.theme_store_click_bg_selector;
	}
	
	@Override
	public int getAppLoadingRes() {
		return R.mipmap.common_loading_gray_sun;
	}
	
	@Override
	public int getListViewThemeEmptyImageRes() {
		return R.mipmap.common_no_data_cloud_icon;
	}
	
	
	@Override
	public int getListViewThemeEmptyTextRes() {
		return R.string.more_themes_coming_soon;
	}
	
	@Override
	public View getDetailAdmobView(Context context, ILoadViewListener listener) {
		return null;
	}
	
}
