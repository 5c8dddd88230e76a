/*
 * Lazily created singleton that owns the config fetcher and its retry store, and holds the
 * activity only weakly so a closed screen is not kept alive. The static getters let ConfigCallback
 * reach these fields. Both setActivity and release send the config request again, after replacing
 * or clearing the activity reference.
 */
package app.upgrade.config;

import app.update.UpdateSdk;
import app.update.fetch.ServiceLocator;
import app.update.fetch.UpdateConfig;
import app.update.fetch.UpdateFetcher;

import android.app.Activity;

import java.lang.ref.WeakReference;

/*
升级配置管理：请求升级配置，网络出错时在网络恢复后重试，
获取成功后在已设置的 activity 上检查更新
*/
public class UpgradeManager {

    public static UpgradeManager instance;

    public WeakReference<Activity> activityRef;
    public RetryStore configStore;
    public UpdateFetcher configRequest;


    public static WeakReference<Activity> getActivityRef(UpgradeManager manager) {
        return manager.activityRef;
    }

    public static UpdateFetcher getConfigRequest(UpgradeManager manager) {
        return manager.configRequest;
    }

    public static RetryStore getConfigStore(UpgradeManager manager) {
        return manager.configStore;
    }

    public static synchronized UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    public UpgradeManager() {
        // 该 请求不需要传activity进去
        configStore = ServiceLocator.create(RetryStore.class);
        // The callback is built with this instance, so it reports results into this manager's
        // store and activity reference.
        configRequest = new UpdateFetcher(UpdateSdk.getApplication(), new UpdateConfig("UPGRADE_CONFIG", new int[]{UpdateSdk.getAppVersion()}, new ConfigCallback(this)));
    }

    /**
     * 清除 activity 引用并重新请求配置
     */
    public void release() {
        if (activityRef != null) {
            activityRef.clear();
        }
        configRequest.retry();
    }

    /**
     * 设置用于检查更新的 activity 并重新请求配置
     *
     * @param activity 为空时清除已保存的引用
     */
    public void setActivity(Activity activity) {
        if (activity != null) {
            // activity 不为空时保存弱引用
            activityRef = new WeakReference<>(activity);
        } else {
            // Passing null clears the old reference but keeps the object, so callbacks then see a
            // non-null reference whose get returns null.
            if (activityRef != null) {
                // 为空时清空引用
                activityRef.clear();
            }
        }
        configRequest.retry();
    }

}
