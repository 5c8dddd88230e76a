/*
 * Counts how often each package is opened by listening for the open-app broadcast and saving an
 * incremented count for that package. A lazily created singleton registers the receiver once and
 * loads the stored rows into mUsedFrequentlyAppBeen. That list is an in-memory cache that getBean
 * increments, so each write carries the running total. getUsedFrequentlyApps reads from the
 * database, not the cache.
 */
package a.dongfang.weather.function.usedfrequentlyapps;

import common.base.util.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UsedFrequentlyAppManager {
    public static UsedFrequentlyAppManager sInstance;
    public UsedFrequentlyAppDataOperator mUsedFrequentlyAppDataOperator;
    public List<UsedFrequentlyAppBean> mUsedFrequentlyAppBeen;

    public Context mContext;
    public static final String OPEN_APP_ACTION  = "com.jiubang.commerce.ad.intelligent.openapp";
    public final static String KEY_STRING_EXTRA = "pkg";
    /**
     * Runs on the main thread. An empty or missing package name is ignored; otherwise the
     * package's incremented bean is written back to the table.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(OPEN_APP_ACTION)) {
                String pkgName = intent.getStringExtra(KEY_STRING_EXTRA);
                Logger.info("rkl", "收到open app广播" + pkgName);
                if (!TextUtils.isEmpty(pkgName)) {
                    // 更新pkg的使用数
                    UsedFrequentlyAppBean bean = getBean(pkgName);
                    mUsedFrequentlyAppDataOperator.addOrUpdateApp(bean);
                }
            }
        }
    };

    /**
     * Finds pkgName in the cache and increments it in place, so a cached count of 4 becomes 5 and
     * that same object is returned. A package not seen before gets a new bean with count 1.
     */
    private UsedFrequentlyAppBean getBean(String pkgName) {
        if (mUsedFrequentlyAppBeen != null && !mUsedFrequentlyAppBeen.isEmpty()) {
            for (UsedFrequentlyAppBean bean : mUsedFrequentlyAppBeen) {
                if (bean.getAppPkgName().equals(pkgName)) {
                    bean.setAppUsedCount(bean.getAppUsedCount() + 1);
                    return bean;
                }
            }
        }
        UsedFrequentlyAppBean bean = new UsedFrequentlyAppBean(pkgName);
        bean.setAppUsedCount(1);
        // Adding the new bean to the cache means a second open of this package finds it and raises
        // the count to 2.
        mUsedFrequentlyAppBeen.add(bean);
        return bean;
    }

    public UsedFrequentlyAppManager(Context context) {
        mUsedFrequentlyAppDataOperator = new UsedFrequentlyAppDataOperator(context);
        IntentFilter intentFilter = new IntentFilter(OPEN_APP_ACTION);
        mContext = context;
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        // The rows arrive sorted by descending count, but getBean scans the whole list and does
        // not rely on that order.
        mUsedFrequentlyAppBeen = mUsedFrequentlyAppDataOperator.getUsedFrequentlyApps();
        Logger.info("rkl", "" + mUsedFrequentlyAppBeen.size());
        for (UsedFrequentlyAppBean bean : mUsedFrequentlyAppBeen) {
            Logger.info("rkl", bean.getAppPkgName() + bean.getAppUsedCount());
        }
    }

    /**
     * Only the first caller's context is kept and used to register the receiver. Contexts passed
     * in later calls are ignored.
     */
    public static UsedFrequentlyAppManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UsedFrequentlyAppManager.class) {
                if (sInstance == null) {
                    sInstance = new UsedFrequentlyAppManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Queries the table on each call, so the result includes counts written by the receiver since
     * startup.
     */
    public ArrayList<UsedFrequentlyAppBean> getUsedFrequentlyApps() {
        return mUsedFrequentlyAppDataOperator.getUsedFrequentlyApps();
    }
}
