/*
 * Backs the lock screen's left page: it picks up to five shortcut apps, promoted widget packages
 * that are not installed, and a set of search link groups, then pushes them to the attached view.
 * Shortcut apps come from a file cache that expires after eight hours; on a miss they are rebuilt
 * from recent usage plus system defaults and saved again. Widget data comes from the theme store
 * singleton, either at once or later through the listener, which is only registered between
 * attachView and detachView. The search groups are parsed from an embedded JSON string and handed
 * to the lock manager.
 */
package a.dongfang.weather.function.lockscreen.presenter;

import app.cache.AbstractCacheCallback;
import app.cache.CacheStore;
import app.cache.DelegatingCache;
import app.cache.async.FileCache;
import common.library.base.thread.RemoteModuleInitializer;
import app.common.base.util.AppBlacklist;
import common.base.util.log.Logger;
import com.google.gson.Gson;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.WeatherEnv;
import a.dongfang.weather.function.customize.presenter.CustomizePresenter.WidgetDataWrapper;
import a.dongfang.weather.function.lockscreen.bean.SearchBean;
import a.dongfang.weather.function.lockscreen.module.ALSLockManager;
import a.dongfang.weather.function.lockscreen.ui.ALSLockLeftScreenUIInterface;
import a.dongfang.weather.function.usedfrequentlyapps.UsedFrequentlyAppBean;
import a.dongfang.weather.function.usedfrequentlyapps.UsedFrequentlyAppManager;
import a.dongfang.weather.info.AppInfo;
import a.dongfang.weather.presenter.BasePresenter;
import a.dongfang.weather.theme.AppUtils;
import a.dongfang.weather.theme.bean.AppInfoBean;
import a.dongfang.weather.theme.bean.ClassificationItemBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.PageDataBean;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.provider.Telephony;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ALSLockLeftScreenPresenter extends BasePresenter<ALSLockLeftScreenUIInterface> {
	/**
	 * Package names checked for installation in getPopularWidgets; each is paired with a drawable
	 * in mWidgets.
	 */
	public static final String NEON = "com.gau.go.weatherex.appbilling.systemwidgetskin.neon";
	public static final String OUTSIDE = "com.gau.go.weatherex.appbilling.systemwidgetskin.outside";
	public static final String PEANUTS = "com.gau.go.weatherex.appbilling.systemwidgetskin.peanuts";
	public static final String ZTGOLD = "com.gau.go.weatherex.appbilling.systemwidgetskin.ztgold";
	/**
	 * Key for the saved shortcut list; the expiry check also appends it to the cache directory
	 * path to find the file.
	 */
	public static final String CACHE_KEY = "als_lock_left_screen_used_frequently_app";

	/**
	 * Used for every package-manager lookup and installed-app check in this class.
	 */
	public Context mContext;
	//推荐桌面widget包名列表
	public PopularWidget[] mWidgets = new PopularWidget[] {
			new PopularWidget(NEON, R.drawable.als_lock_left_screen_neon),
			new PopularWidget(OUTSIDE, R.drawable.als_lock_left_screen_outside),
			new PopularWidget(PEANUTS, R.drawable.als_lock_left_screen_peanuts),
			new PopularWidget(ZTGOLD, R.drawable.als_lock_left_screen_ztgold)};
	/**
	 * Result of the last handleDataLoaded call: at most two wrappers for uninstalled widgets, or
	 * null when the store returned fewer than two entries.
	 */
	public List<WidgetDataWrapper> mWidgetInfoList;
	/**
	 * File-backed cache for the shortcut list, built in the constructor with an eight-hour expiry
	 * rule.
	 */
	public DelegatingCache mCacheManager;
	/**
	 * Search link groups in lenient JSON with unquoted keys. Each top-level group has a name,
	 * style and contents made of sub-groups, whose contents are link entries with id, name, icon,
	 * url and open_mode. Some url values hold a ${keywords} token that this class leaves
	 * unchanged. Only loadSearchForMain reads this string.
	 */
	public String mSearchJson = "[\n" + "{\n" + "id: 1336,\n" + "name: \"Offen\",\n" + "style: \"7\",\n"
			+ "data_type: 0,\n" + "type: 0,\n" + "contents: [\n" + "{\n" + "id: 1340,\n" + "name: \"Top Sites\",\n"
			+ "style: \"15\",\n" + "data_type: 1,\n" + "type: 0,\n" + "contents: [ ]\n" + "},\n" + "{\n" + "id: 1338,\n"
			+ "name: \"Top Sites\",\n" + "style: \"14\",\n" + "data_type: 1,\n" + "type: 0,\n" + "contents: [\n" + "{\n"
			+ "id: 75504,\n" + "name: \"Facebook\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20150922/pJmLwRlI.png\",\n"
			+ "url: \"http://api.airfind.com/link/v1?id=LINK_ID_PLACEHOLDER&clientId=CLIENT_ID_PLACEHOLDER\",\n" + "open_mode: 2,\n"
			+ "type: 1,\n" + "cell_size: 0,\n" + "resource_id: 0\n" + "},\n" + "{\n" + "id: 75506,\n"
			+ "name: \"Google\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20151029/G10qm1WX.png\",\n"
			+ "url: \"https://www.google.com\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "},\n" + "{\n" + "id: 75524,\n" + "name: \"Instagram\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20151029/zXOJzVSC.png\",\n"
			+ "url: \"http://www.instagram.com\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "},\n" + "{\n" + "id: 75510,\n" + "name: \"Amazon\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20150922/VT0WWHgc.png\",\n"
			+ "url: \"http://www.amazon.com\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "},\n" + "{\n" + "id: 75512,\n" + "name: \"Youtube\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20150922/lwrj71e6.jpg\",\n"
			+ "url: \"http://www.youtube.com\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "},\n" + "{\n" + "id: 75516,\n" + "name: \"Wiki\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20150922/SHZxgxvL.png\",\n"
			+ "url: \"http://www.wikipedia.org\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "},\n" + "{\n" + "id: 75518,\n" + "name: \"eBay\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20150922/fp9PBgk9.png\",\n"
			+ "url: \"http://www.ebay.com\",\n" + "open_mode: 2,\n" + "description: \"不投放US\",\n" + "type: 1,\n"
			+ "cell_size: 0,\n" + "resource_id: 0\n" + "},\n" + "{\n" + "id: 75526,\n" + "name: \"CNN\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20151029/QdUid98m.png\",\n"
			+ "url: \"http://www.cnn.com\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "}\n" + "]\n" + "}\n" + "]\n" + "},\n" + "{\n" + "id: 1344,\n"
			+ "name: \"Apps\",\n" + "style: \"7\",\n" + "data_type: 0,\n" + "type: 0,\n" + "contents: [\n" + "{\n"
			+ "id: 1356,\n" + "name: \"Top Sites\",\n" + "style: \"15\",\n" + "data_type: 1,\n" + "type: 0,\n"
			+ "contents: [\n" + "{\n" + "id: 75682,\n" + "name: \"GP\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20151029/G10qm1WX.png\",\n"
			+ "url: \"https://play.google.com/store/search?q=${keywords}\",\n" + "open_mode: 2,\n" + "type: 1,\n"
			+ "cell_size: 0,\n" + "resource_id: 0\n" + "}\n" + "]\n" + "},\n" + "{\n" + "id: 1354,\n"
			+ "name: \"Hot apps\",\n" + "style: \"15\",\n" + "data_type: 1,\n" + "type: 0,\n" + "contents: [\n" + "{\n"
			+ "id: 75636,\n" + "name: \"go speed\",\n"
			+ "icon: \"http://icons.example/ecf5-2017-03-31/soft/micro/nav/module/content/icon/xIoew0BR.png\",\n"
			+ "url: \"https://play.google.com/store/apps/details?id=com.gto.zero.zboost&referrer=utm_source%3Dcom.gau.go.launcherex_lkstest%26utm_medium%3DHyperlink%26utm_campaign%3Dlkstest\",\n"
			+ "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n" + "resource_id: 0\n" + "},\n" + "{\n"
			+ "id: 75638,\n" + "name: \"GO Music\",\n"
			+ "icon: \"http://icons.example/5072-2017-03-31/soft/micro/nav/module/content/icon/cnWYy7Ji.png\",\n"
			+ "url: \"market://details?id=com.jiubang.go.music&referrer=utm_source%3Dcom.gau.go.launcherex_Chargelock2%26utm_medium%3DHyperlink%26utm_campaign%3DGOLaunchercharge\",\n"
			+ "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n" + "resource_id: 0\n" + "},\n" + "{\n"
			+ "id: 75656,\n" + "name: \"GO Multiple\",\n"
			+ "icon: \"http://icons.example/98f0-2017-03-31/soft/micro/nav/module/content/icon/IEcPKPI1.png\",\n"
			+ "url: \"market://details?id=com.jiubang.commerce.gomultiple&referrer=utm_source%3Dcom.gau.go.launcherex_Chargelock2%26utm_medium%3DHyperlink%26utm_campaign%3DGOLaunchercharge\",\n"
			+ "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n" + "resource_id: 0\n" + "},\n" + "{\n"
			+ "id: 75658,\n" + "name: \"GO Weather\",\n"
			+ "icon: \"http://icons.example/5336-2017-03-31/soft/micro/nav/module/content/icon/AuvJTzdX.png\",\n"
			+ "url: \"market://details?id=com.gau.go.launcherex.gowidget.weatherwidget&referrer=utm_source%3Dcom.gau.go.launcherex_Chargelock2%26utm_medium%3DHyperlink%26utm_campaign%3DGOLaunchercharge\",\n"
			+ "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n" + "resource_id: 0\n" + "}\n" + "]\n" + "}\n"
			+ "]\n" + "},\n" + "{\n" + "id: 1346,\n" + "name: \"Images\",\n" + "style: \"7\",\n"
			+ "data_type: 0,\n" + "type: 0,\n" + "contents: [\n" + "{\n" + "id: 1360,\n" + "name: \"Top Sites\",\n"
			+ "style: \"15\",\n" + "data_type: 1,\n" + "type: 0,\n" + "contents: [\n" + "{\n" + "id: 75770,\n"
			+ "name: \"Google\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20151029/G10qm1WX.png\",\n"
			+ "url: \"https://www.google.com.hk/search?q=${keywords}&safe=strict&source=lnms&tbm=isch&sa=X&ved=0ahUKEwiFz7echezSAhXGyrwKHX1KBYgQ_AUIBigB&biw=1440&bih=839\",\n"
			+ "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n" + "resource_id: 0\n" + "}\n" + "]\n" + "},\n"
			+ "{\n" + "id: 1358,\n" + "name: \"Top Sites\",\n" + "style: \"15\",\n" + "data_type: 1,\n"
			+ "type: 0,\n" + "contents: [\n" + "{\n" + "id: 75724,\n" + "name: \"Flickr\",\n"
			+ "icon: \"http://icons.example/08d0-2017-03-31/soft/micro/nav/module/content/icon/mwdh0pJW.png\",\n"
			+ "url: \"https://www.flickr.com/\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "},\n" + "{\n" + "id: 75744,\n" + "name: \"Instagram\",\n"
			+ "icon: \"http://icons.example/f939-2017-03-31/soft/micro/nav/module/content/icon/pELhkk03.png\",\n"
			+ "url: \"http://www.instagram.com\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "},\n" + "{\n" + "id: 75726,\n" + "name: \"Tumblr\",\n"
			+ "icon: \"http://icons.example/9a23-2017-03-31/soft/micro/nav/module/content/icon/skywjVBF.png\",\n"
			+ "url: \"https://www.tumblr.com/\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "},\n" + "{\n" + "id: 75740,\n" + "name: \"Pinterest\",\n"
			+ "icon: \"http://icons.example/2578-2017-03-31/soft/micro/nav/module/content/icon/bxrhkqUw.png\",\n"
			+ "url: \"https://www.pinterest.com/\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "}\n" + "]\n" + "}\n" + "]\n" + "},\n" + "{\n" + "id: 1348,\n"
			+ "name: \"Shopping\",\n" + "style: \"7\",\n" + "data_type: 0,\n" + "type: 0,\n" + "contents: [\n" + "{\n"
			+ "id: 1368,\n" + "name: \"Top Sites\",\n" + "style: \"15\",\n" + "data_type: 1,\n" + "type: 0,\n"
			+ "contents: [\n" + "{\n" + "id: 75950,\n" + "name: \"Amazon\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20150922/VT0WWHgc.png\",\n"
			+ "url: \"https://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Daps&field-keywords=${keywords}\",\n"
			+ "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n" + "resource_id: 0\n" + "},\n" + "{\n"
			+ "id: 75958,\n" + "name: \"eBay\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20150922/fp9PBgk9.png\",\n"
			+ "url: \"http://www.ebay.com/sch/i.html?_from=R40&_trksid=p2050601.m570.l1313.TR0.TRC0.H0.Xmusic.TRS0&_nkw=${keywords}&_sacat=0\",\n"
			+ "open_mode: 2,\n" + "description: \"不投放US\",\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "}\n" + "]\n" + "},\n" + "{\n" + "id: 1362,\n" + "name: \"Top Sites\",\n"
			+ "style: \"15\",\n" + "data_type: 1,\n" + "type: 0,\n" + "contents: [\n" + "{\n" + "id: 75818,\n"
			+ "name: \"Amazon\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20150922/VT0WWHgc.png\",\n"
			+ "url: \"http://www.amazon.com\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "},\n" + "{\n" + "id: 75826,\n" + "name: \"eBay\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20150922/fp9PBgk9.png\",\n"
			+ "url: \"http://www.ebay.com\",\n" + "open_mode: 2,\n" + "description: \"不投放US\",\n" + "type: 1,\n"
			+ "cell_size: 0,\n" + "resource_id: 0\n" + "}\n" + "]\n" + "}\n" + "]\n" + "},\n" + "{\n"
			+ "id: 1350,\n" + "name: \"Videos\",\n" + "style: \"7\",\n" + "data_type: 0,\n" + "type: 0,\n"
			+ "contents: [\n" + "{\n" + "id: 1366,\n" + "name: \"Top Sites\",\n" + "style: \"15\",\n"
			+ "data_type: 1,\n" + "type: 0,\n" + "contents: [\n" + "{\n" + "id: 75908,\n"
			+ "name: \"Youtube\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20150922/lwrj71e6.jpg\",\n"
			+ "url: \"https://www.youtube.com/results?search_query=${keywords}\",\n" + "open_mode: 2,\n"
			+ "type: 1,\n" + "cell_size: 0,\n" + "resource_id: 0\n" + "}\n" + "]\n" + "},\n" + "{\n"
			+ "id: 1364,\n" + "name: \"Top Sites\",\n" + "style: \"14\",\n" + "data_type: 1,\n" + "type: 0,\n"
			+ "contents: [\n" + "{\n" + "id: 75864,\n" + "name: \"Youtube\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20150922/lwrj71e6.jpg\",\n"
			+ "url: \"http://www.youtube.com\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "},\n" + "{\n" + "id: 75872,\n" + "name: \"Twitter\",\n"
			+ "icon: \"http://icons.example/293e-2017-03-31/soft/micro/nav/module/content/icon/r3H19gaC.png\",\n"
			+ "url: \"https://vimeo.com/\",\n" + "open_mode: 2,\n" + "type: 1,\n" + "cell_size: 0,\n"
			+ "resource_id: 0\n" + "}\n" + "]\n" + "}\n" + "]\n" + "},\n" + "{\n" + "id: 1380,\n"
			+ "name: \"Games\",\n" + "style: \"7\",\n" + "data_type: 0,\n" + "type: 0,\n" + "contents: [\n" + "{\n"
			+ "id: 1384,\n" + "name: \"Top Sites\",\n" + "style: \"15\",\n" + "data_type: 1,\n" + "type: 0,\n"
			+ "contents: [\n" + "{\n" + "id: 76108,\n" + "name: \"Google\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20151029/G10qm1WX.png\",\n"
			+ "url: \"https://play.google.com/store/search?q=${keywords}\",\n" + "open_mode: 2,\n" + "type: 1,\n"
			+ "cell_size: 0,\n" + "resource_id: 0\n" + "}\n" + "]\n" + "},\n" + "{\n" + "id: 1382,\n"
			+ "name: \"Top Sites\",\n" + "style: \"15\",\n" + "data_type: 1,\n" + "type: 0,\n" + "contents: [\n"
			+ "{\n" + "id: 76116,\n" + "name: \"Colour Jump+\",\n"
			+ "icon: \"http://icons.example/9ecf-2017-03-31/soft/micro/nav/module/content/icon/mLT6XUly.png\",\n"
			+ "url: \"https://play.google.com/store/apps/details?id=com.gau.go.colorjump&referrer=utm_source%3Dcom.gau.go.launcherex_goFamily%26utm_medium%3DHyperlink%26utm_campaign%3DGOLauncher\",\n"
			+ "open_mode: 0,\n" + "type: 1,\n" + "cell_size: 0,\n" + "resource_id: 0,\n" + "style: \"5\"\n" + "},\n" + "{\n"
			+ "id: 76098,\n" + "name: \"Google Games\",\n"
			+ "icon: \"http://icons.example/684c-2017-03-31/soft/micro/nav/module/content/icon/PcCPb3Mc.jpg\",\n"
			+ "url: \"https://play.google.com/store/apps/category/GAME\",\n" + "open_mode: 2,\n" + "type: 1,\n"
			+ "cell_size: 0,\n" + "resource_id: 0\n" + "},\n" + "{\n" + "id: 76102,\n"
			+ "name: \"GameBox\",\n"
			+ "icon: \"http://icons.example/soft/micro/nav/module/content/icon/20150922/NeTrtVh1.png\",\n"
			+ "url: \"http://m.softgames.com/best?p=PARTNER_ID_PLACEHOLDER\",\n" + "open_mode: 2,\n" + "type: 1,\n"
			+ "cell_size: 0,\n" + "resource_id: 0\n" + "}\n" + "]\n" + "}\n" + "]\n"
			+ "}\n" + "]";

	public ALSLockLeftScreenPresenter(Context context) {
		mContext = context;
		// The theme store singleton must exist before the listener is registered and before
		// requestWidgetData queries it.
		if (!ThemeStoreManager.isInitSingleton()) {
			ThemeStoreManager.initSingleton();
		}
		mCacheManager = new DelegatingCache(
				new FileCache(WeatherEnv.Path.LOCATION_CACHE_DIR) {
					@Override
					public boolean isCacheOutDate(String cacheKey) {
						// A cache entry counts as stale when its file is missing, empty, or last
						// modified more than 8 * 60 * 60 * 1000 = 28,800,000 ms (eight hours) ago.
						File cacheFile = new File(getFilePath() + cacheKey);
						return !cacheFile.exists()
								|| cacheFile.length() == 0
								|| System.currentTimeMillis()
								- cacheFile.lastModified() > 8 * 60 * 60 * 1000;
					}
				});

	}

	@Override
	public void attachView(ALSLockLeftScreenUIInterface view) {
		super.attachView(view);
		// Registering here lets a queryOnlineData call started by requestWidgetData report back
		// through onQueryOnlineDataFinish.
		ThemeStoreManager.registerOnThemeStoreEventListener(mOnThemeStoreEventListener);

	}

	@Override
	public void detachView() {
		super.detachView();
		// Must pair with attachView; after this call, finished store queries no longer reach the
		// view.
		ThemeStoreManager
				.unregisterOnThemeStoreEventListener(mOnThemeStoreEventListener);
	}

	/**
	 * Returns the entries of mWidgets whose package is not installed, keeping array order, so
	 * installed widgets are not promoted. With none of the four installed, all four come back.
	 */
	public List<PopularWidget> getPopularWidgets() {
		List<PopularWidget> res = new ArrayList<PopularWidget>();
		for (PopularWidget widget : mWidgets) {
			if (!AppUtils.isAppExist(mContext, widget.getPkgName())) {
				res.add(widget);
			}
		}
		return res;
	}

	/**
	 * Delivers up to five shortcut apps to the view. A fresh cache entry is read asynchronously
	 * and posted to the UI thread. Otherwise the list is rebuilt on the calling thread, written
	 * back to the cache, and passed to the view directly.
	 */
	public void getUsedFrequentlyAppInfos() {
		//从缓存中获取最近使用的App信息
		if (mCacheManager.isCacheExist(CACHE_KEY)
				&& !mCacheManager.isCacheOutDate(CACHE_KEY)) {
			// The cached bytes are a JSON array of objects that each hold a pkgName; only the
			// package name is restored into AppInfo.
			mCacheManager.loadCacheAsync(CACHE_KEY, new AbstractCacheCallback() {
				@Override
				public void onFinish(CacheStore from, byte[] data, Object userData, Object extra) {
					// Decoded with the platform default charset, matching the getBytes call used
					// when saving.
					String jsonString = new String(data);
					JSONArray jsonArray = null;
					final List<AppInfo> apps = new ArrayList<AppInfo>();
					try {
						jsonArray = new JSONArray(jsonString);
						for (int i = 0; i < jsonArray.length(); i++) {
							// An element without a pkgName string is skipped on its own, so one
							// bad entry does not drop the rest.
							try {
								String pkgName = jsonArray.getJSONObject(i).getString("pkgName");
								AppInfo app = new AppInfo();
								app.setAppPackageName(pkgName);
								apps.add(app);
							} catch (Exception e) {
							}
						}
					} catch (JSONException e) {
						// If the cached text is not a JSON array, the view is never called for
						// this request.
						e.printStackTrace();
						return;
					}

					Logger.log("dev", "非超时jsonArray-->" + jsonArray.toString());

					// The view is read again inside the runnable because it may have been detached
					// before the posted task runs.
					RemoteModuleInitializer.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (getView() != null) {
								getView().afterLoadUsedFrequentlyApps(apps);
							}
						}
					});

				}

				@Override
				public String getKey() {
					return CACHE_KEY;
				}
			});

		} else {
			// Cache miss or stale entry: rebuild from recent usage, then fill the gaps with
			// default system apps.
			ArrayList<UsedFrequentlyAppBean> allRecentUsedApps = UsedFrequentlyAppManager
					.getInstance(WeatherAppState.getContext()).getUsedFrequentlyApps();
			JSONArray jsonArray = new JSONArray();
			List<AppInfo> finalApps = new ArrayList<AppInfo>();
			//1.寻找桌面前5
			for (int i = 0; i < allRecentUsedApps.size() && finalApps.size() < 5; i++) {
				UsedFrequentlyAppBean recentUsedApp = allRecentUsedApps.get(i);
				List<String> blacklist = AppBlacklist.getBlacklist(WeatherAppState.getContext());
				if (!blacklist.contains(recentUsedApp.getAppPkgName())) {
					AppInfo app = new AppInfo();
					app.setAppPackageName(recentUsedApp.getAppPkgName());
					finalApps.add(app);
				}
			}

			// Fallbacks are appended in the order browser, camera, SMS, phone, settings, and the
			// list is then cut to five. For example, two recent apps plus five fallbacks give
			// seven, trimmed to the two apps, browser, camera and SMS.
			if (finalApps.size() < 5) {
				//2. 顺位:浏览器 相机 短信 电话 系统设置
				//2.1) 检查是否有浏览器
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.addCategory(Intent.CATEGORY_DEFAULT);
				it.addCategory(Intent.CATEGORY_BROWSABLE);
				Uri uri = Uri.parse("http://");
				it.setDataAndType(uri, null);
				AppInfo explorerApp = new AppInfo();
				try {
					explorerApp.setAppPackageName(mContext.getPackageManager().resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName);
					finalApps.add(explorerApp);
				} catch (Exception e) {
					//拿到所有能响应这个Intent的Activity
					List<ResolveInfo> list = mContext.getPackageManager()
							.queryIntentActivities(it, PackageManager.GET_INTENT_FILTERS);
					if (list.size() > 0) {
						explorerApp.setAppPackageName(list.get(0).activityInfo.packageName);
						finalApps.add(explorerApp);
					} else {
						explorerApp.setAppPackageName("com.android.browser");
						finalApps.add(explorerApp);
					}
				}


				//2.2) 检查是否有相机
				Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				AppInfo cameraApp = new AppInfo();
				try {
					List<ResolveInfo> list = mContext.getPackageManager()
							.queryIntentActivities(cameraIntent, 0);
					if (list.size() > 0) {
						String AppPackageName = list.get(0).activityInfo.packageName;
						cameraApp.setAppPackageName(AppPackageName);
						finalApps.add(cameraApp);
					} else {
						ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(cameraIntent, 0);
						String AppPackageName = resolveInfo.activityInfo.packageName;
						cameraApp.setAppPackageName(AppPackageName);
						finalApps.add(cameraApp);
					}
				} catch (Exception e) {
					String AppPackageName = "com.android.hwcamera";
					cameraApp.setAppPackageName(AppPackageName);
					finalApps.add(cameraApp);
				}

				//2.3) 检查是否有短信且是否和电话同一个应用
				Intent smsIntent;
				int Version = android.os.Build.VERSION.SDK_INT;
				// getDefaultSmsPackage exists from API 19 on. Below that, or with no default set,
				// a generic MAIN intent with the SMS MIME type is resolved instead.
				if (Version >= 19) {
					String smsPackage = Telephony.Sms.getDefaultSmsPackage(mContext);
						/*
						 * 4.4以上允许设置默认短信
						 * 要在4.4或者更高的版本处理，不然默认为系统短信
						 */
					if (smsPackage != null) {
						// Launch intent of the default SMS app, so the later resolve points at
						// that app itself.
						smsIntent = WeatherAppState.getApplication().getPackageManager()
								.getLaunchIntentForPackage(smsPackage);
					} else {
						smsIntent = new Intent(Intent.ACTION_MAIN);
						smsIntent.setType("vnd.android-dir/mms-sms");
					}
				} else {
					smsIntent = new Intent(Intent.ACTION_MAIN);
					smsIntent.setType("vnd.android-dir/mms-sms");
				}

				AppInfo smsApp = new AppInfo();
				ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(smsIntent, PackageManager.MATCH_DEFAULT_ONLY);
				// Stays empty if resolution fails. The phone step compares against it, and an
				// empty name matches no real package.
				String smsPackageName = "";
				try {
					// If resolution gave nothing, the exception is swallowed and no SMS entry is
					// added.
					smsPackageName = resolveInfo.activityInfo.packageName;
					smsApp.setAppPackageName(smsPackageName);
					finalApps.add(smsApp);
				} catch (Exception e) {
				}


				//2.4) 检查是否有电话
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
				ResolveInfo resolveInfo1 = mContext.getPackageManager().resolveActivity(phoneIntent, 0);
				AppInfo phoneApp = new AppInfo();
				try {
					String phonePackageName = resolveInfo1.activityInfo.packageName;
					// When the dialer and SMS resolve to the same package, the phone slot uses a
					// fixed package instead, so the two slots do not show the same app.
					if (smsPackageName.equals(phonePackageName)) {
						phoneApp.setAppPackageName("com.android.phone");
						finalApps.add(phoneApp);
					} else {
						phoneApp.setAppPackageName(resolveInfo1.activityInfo.packageName);
						finalApps.add(phoneApp);
					}
				} catch (Exception e) {
				}

				//2.5) 检查是否有系统设置
				Intent intent;
				intent = new Intent(Settings.ACTION_SETTINGS);
				ResolveInfo resolveInfo2 = mContext.getPackageManager().resolveActivity(intent, 0);
				AppInfo appInfo = new AppInfo();
				// The settings entry is added whether or not resolution worked, falling back to a
				// fixed package name.
				try {
					appInfo.setAppPackageName(resolveInfo2.activityInfo.packageName);
				} catch (Exception e) {
					appInfo.setAppPackageName("com.android.settings");
				}
				finalApps.add(appInfo);

				// Up to nine entries can exist here (four recent apps plus five fallbacks); only
				// the first five are kept.
				if (finalApps.size() > 5) {
					finalApps = finalApps.subList(0, 5);
				}
			}

			// Stored in the same {"pkgName": ...} shape that the cache-hit branch parses.
			for (int i = 0; i < finalApps.size(); i++) {
				try {
					AppInfo app = finalApps.get(i);
					JSONObject json = new JSONObject();
					json.put("pkgName", app.getAppPackageName());
					jsonArray.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// The save is started without waiting, and the fresh list goes to the view on the next
			// lines whether or not the write succeeds.
			mCacheManager.saveCacheAsync(CACHE_KEY, jsonArray.toString().getBytes(), new AbstractCacheCallback() {
						@Override
						public String getKey() {
							return CACHE_KEY;
						}
					}
			);
			Logger.log("dev", "超时jsonArray-->" + jsonArray.toString());
			if (getView() != null) {
				getView().afterLoadUsedFrequentlyApps(finalApps);
			}

		}

	}

	/**
	 * org.json accepts the unquoted keys in mSearchJson. getString(i) on an object element returns
	 * its strict JSON text, which Gson then maps to SearchBean. A parse error leaves the lock
	 * manager's list unchanged.
	 */
	public void loadSearchForMain() {
		Gson json = new Gson();
		try {
			JSONArray jsonArray = new JSONArray(mSearchJson);
			List<SearchBean> searchBeanList = new ArrayList<SearchBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				SearchBean searchBean = json.fromJson(jsonArray.getString(i), SearchBean.class);
				searchBeanList.add(searchBean);
			}
			// Stores the parsed groups in the lock manager singleton instead of returning them;
			// nothing is sent to the view here.
			ALSLockManager.getInstance().setSearchBeanList(searchBeanList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * If the store already holds online data, the widgets are shown at once. Otherwise a query is
	 * started, and the result arrives through mOnThemeStoreEventListener, which is registered only
	 * while a view is attached.
	 */
	public void requestWidgetData() {
		if (ThemeStoreManager.isOnlineDataLoadDone()) {
			handleDataLoaded();
		} else {
			ThemeStoreManager.queryOnlineData();
		}
	}

	/**
	 * Always asks for classification 1. The view is only updated when at least two store entries
	 * exist; an empty list can still be shown if every entry is already installed.
	 */
	private void handleDataLoaded() {
		mWidgetInfoList = (List<WidgetDataWrapper>) handleDataLoaded(1);
		if (mWidgetInfoList != null) {
			getView().showWidgetImage(mWidgetInfoList);
		}
	}

	/**
	 * Walks the widget list for the given classification and wraps entries whose package is not
	 * installed, stopping at two. A list of five where the first three are installed yields
	 * entries four and five. Fewer than two entries in the store shows the fail view and returns
	 * null.
	 */
	private List<WidgetDataWrapper> handleDataLoaded(final int classificationId) {
		ClassificationItemBean itemBean = ThemeStoreManager.getClassificationItemBean(classificationId);
		List<ListDataBean> widgetListDataBean = ThemeStoreManager.getWidgetListDataBean(1, itemBean);

		if (!widgetListDataBean.isEmpty() && widgetListDataBean.size() >= 2) {
			List<WidgetDataWrapper> wrapperInfo = new ArrayList<WidgetDataWrapper>();
			for (int i = 0; i < widgetListDataBean.size(); i++) {
				WidgetDataWrapper wrapper = new WidgetDataWrapper();
				final ListDataBean widgetDataBean = widgetListDataBean.get(i);
				AppInfoBean AppInfoBean = widgetDataBean.getAppInfoBean();
				// Installed widgets are skipped, so only ones the user could still get are
				// offered.
				if (!AppUtils.isAppExist(mContext, AppInfoBean.getPackageName())) {
					wrapper.mWidgetDataBean = widgetDataBean;
					AppInfoBean appInfoBean = widgetDataBean.getAppInfoBean();
					if (appInfoBean instanceof AppInfoBean) {
						wrapper.appInfoBean = (AppInfoBean) appInfoBean;
						// Copies the app info and its coupon flag onto the wrapper next to the raw
						// list bean and the classification item.
						wrapper.isSupportCoupons = ((AppInfoBean) appInfoBean).isSupportCoupons();
					}
					wrapper.mClassificationItemBean = itemBean;
					wrapperInfo.add(wrapper);
					// At most two wrappers are returned, even when more uninstalled widgets
					// follow.
					if (wrapperInfo.size() >= 2) {
						break;
					}
				}
			}
			return wrapperInfo;

		} else {
			getView().showloadFailView();
		}
		return null;

	}

	/**
	 * Receives the result of queryOnlineData. A null page means the load failed, and the fail view
	 * is shown; otherwise the widget list is rebuilt from the store.
	 */
	public final ThemeStoreManager.AbsOnThemeStoreEventListener mOnThemeStoreEventListener = new ThemeStoreManager.AbsOnThemeStoreEventListener() {
		@Override
		public void onQueryOnlineDataFinish(PageDataBean pageDataBean) {
			if (pageDataBean != null) {
				handleDataLoaded();
			} else {
				getView().showloadFailView();
			}
		}
	};
	/**
	 * A widget package name paired with the drawable resource shown for it on the left screen.
	 */
	public static class PopularWidget {

		public String mPkgName;
		public int mDrawableResId;

		public PopularWidget(String pkgName, int resId) {
			this.mPkgName = pkgName;
			this.mDrawableResId = resId;
		}

		public int getDrawableResId() {
			return mDrawableResId;
		}

		public String getPkgName() {
			return mPkgName;
		}

		public void setDrawableResId(int drawableResId) {
			mDrawableResId = drawableResId;
		}

		public void setPkgName(String pkgName) {
			mPkgName = pkgName;
		}
	}
}
