package a.earn.walkmoney.initializer;

import app.daemon.schedule.ScheduleService;
import app.update.UpdateSdk;
import app.upgrade.config.UpgradeManager;

import a.dongfang.weather.ScheduleTaskManager;
import a.dongfang.weather.ScreenStatusReceiver;
import a.dongfang.weather.ads.InnerAppStatusTracker;
import a.dongfang.weather.applications.DelegateInitializer;
import a.dongfang.weather.compt.NotificationChannelCmpt;
import a.dongfang.weather.config.RemoteConfigManager;
import a.dongfang.weather.download.WallpaperConfigurationManager;
import a.dongfang.weather.function.lockscreen.keyguard.KeyguardControl;
import a.dongfang.weather.function.lockscreen.module.LockConstant;
import a.dongfang.weather.function.lockscreen.module.WeatherEXLockerAPI;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.initializer.VersionCircleMonitor;
import a.dongfang.weather.initializer.VersionUpdateListener;
import a.dongfang.weather.utils.AppUtils;
import a.dongfang.weather.utils.WeatherSpUtils;
import a.earn.walkmoney.schedule.Pre8HourScheduleTask;

import android.app.Application;
import android.content.Context;

/**
 * Start-up of the main process: version bookkeeping, notification channels, settings rows,
 * receivers, the periodic tasks, the video background downloads and, once the user has agreed,
 * the remote config.
 */
public class MainProcessInitializer extends DelegateInitializer {

    @Override
    public void onAppCreate(Application application) {
        VersionCircleMonitor.setVersionUpdateListener(new VersionUpdateListener());
        // Sets isFirstActive, which the settings data init below reads.
        VersionCircleMonitor.checkActive(application);
        NotificationChannelCmpt.initChannelForOreo(application);
        WeatherSettingController.getInstance().checkAndInitSettingData();
        // The lock service is otherwise started only at boot or when the switch is turned on.
        if (WeatherEXLockerAPI.isLockOpenInSetting()) {
            KeyguardControl.getInstance().request(LockConstant.RequestId.REQUEST_ID_START_SERVICE, 0);
        }
        InnerAppStatusTracker.init(application);
        ScreenStatusReceiver.register(application);
        UpdateSdk.registerNetworkReceiver(application);
        // The scheduled task is kept in memory only, so it is handed over at every start.
        ScheduleService.schedule(application, false, new Pre8HourScheduleTask());
        ScheduleTaskManager.getInstance().startTasks();
        // Listens for weather results and Wi-Fi from now on, to download the video backgrounds.
        WallpaperConfigurationManager.getInstance().getWallpaperConfiguration();
        refreshConfig(application);
    }

    /**
     * Fetches the remote config and the upgrade config, only after the privacy popup was agreed
     * to (builds below target 26 show no popup). Uses no state of this instance, so the splash
     * calls it on new ones.
     */
    public void refreshConfig(Context context) {
        if (AppUtils.getTargetSdkVersion(context) >= 26
                && !WeatherSpUtils.INSTANCE.getBoolean("has_handle_popup", false)) {
            return;
        }
        RemoteConfigManager.getInstance().refresh();
        UpgradeManager.getInstance().configRequest.retry();
    }
}
