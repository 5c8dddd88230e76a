/*
 * Wraps DownloadClient so that each downloadWallpaper call creates a task for one pack URL and
 * save path, tags it with the configuration bean, allows three retries, registers this object as
 * its listener and starts it. The constructor registers with NetStateObserver, and whenever Wi-Fi
 * connects every pack in the loaded configuration is requested again. Each completed task posts a
 * BackgroundEvent on the default EventBus; the other download callbacks do nothing.
 */
package a.dongfang.weather.download;

import lib.download.engine.DownloadTask;
import lib.download.engine.util.DownloadUtils;
import lib.download.engine.DownloadListener;
import lib.download.engine.DownloadClient;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.download.bean.WallpaperConfigBean;
import a.dongfang.weather.event.BackgroundEvent;
import a.dongfang.weather.event.BaseEvent;
import a.dongfang.weather.utils.NetStateObserver;

import android.annotation.SuppressLint;

public class WallpaperDownloadManager extends DownloadListener implements NetStateObserver
        .OnNetStateChangeListener {

    public static final String TAG = "WallpaperDownloadManage";
    /**
     * The static field holds an object that registers itself with a NetStateObserver built from
     * the application context.
     */
    @SuppressLint("StaticFieldLeak")
    public static WallpaperDownloadManager sManager;

    @Override
    public void pending(DownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void completed(DownloadTask task) {
        //下载完成后发送事件通知（事件id为7）
        BaseEvent event = new BackgroundEvent();
        event.mEventId = 7;
        // One event is posted per completed task whichever pack it was, and it carries no task
        // data, so subscribers cannot tell from the event which pack finished.
        EventBus.getDefault().post(event);
    }


    @Override
    public void error(DownloadTask task, Throwable e) {
    }

    @Override
    public void warn(DownloadTask task) {
    }

    @Override
    public void blockComplete(DownloadTask task) throws Throwable {
        // Adds nothing to the superclass behaviour.
        super.blockComplete(task);
    }

    public WallpaperDownloadManager() {

        // Registering here means the Wi-Fi callback is live as soon as the instance exists, which
        // is why the configuration manager creates it early.
        NetStateObserver.getInstance(WeatherAppState.getContext()).registerListener(this);

    }

    public static WallpaperDownloadManager getInstance() {
        if (sManager == null) {
            synchronized (WallpaperDownloadManager.class) {
                if (sManager == null) {
                    sManager = new WallpaperDownloadManager();
                }
            }
        }
        return sManager;
    }

    @Override
    public void onNetStateChanged(boolean netWorkState) {
    }

    @Override
    public void onWifiStateChanged(boolean connected) {
        // A Wi-Fi disconnect is ignored.
        if (connected) {
            WallpaperConfigBean wallpepaerConfigBean = WallpaperConfigurationManager
                    .getInstance().getWallpepaerConfigBean();
            // With no configuration loaded yet there is nothing to request.
            if (wallpepaerConfigBean == null) {
                return;
            }
            // No downloaded check is made here, so all eight packs are requested; the first four
            // pass false as needWifi and so get forced re-downloads, while the last four pass
            // true.
            downloadWallpaper(wallpepaerConfigBean
                            .getThunderDay(), WeatherResource.THUNDER_DAY.getSavePath(),
                    false, wallpepaerConfigBean);
            downloadWallpaper(wallpepaerConfigBean
                            .getThunderNight(), WeatherResource.THUNDER_NIGHT.getSavePath(),
                    false, wallpepaerConfigBean);
            downloadWallpaper(wallpepaerConfigBean
                    .getRainyDay(), WeatherResource.RAINY_DAY.getSavePath(), false,
                    wallpepaerConfigBean);
            downloadWallpaper(wallpepaerConfigBean
                            .getRainyNight(), WeatherResource.RAINY_NIGHT.getSavePath(),
                    false, wallpepaerConfigBean);
            downloadWallpaper(wallpepaerConfigBean
                    .getSnowyDay(), WeatherResource.SNOW_DAY.getSavePath(), true,
                    wallpepaerConfigBean);
            downloadWallpaper(wallpepaerConfigBean
                    .getSnowyNight(), WeatherResource.SNOW_NIGHT.getSavePath(), true,
                    wallpepaerConfigBean);
            downloadWallpaper(wallpepaerConfigBean
                    .getSunnyDay(), WeatherResource.SUN_DAY.getSavePath(), true,
                    wallpepaerConfigBean);
            downloadWallpaper(wallpepaerConfigBean
                    .getSunnyNight(), WeatherResource.SUN_NIGHT.getSavePath(), true,
                    wallpepaerConfigBean);
        }
    }

    /**
     * @return start()的返回值，不下载时返回-1
     */
    public int downloadWallpaper(String standardUrl, String path,
                                 boolean needWifi, WallpaperConfigBean bean) {
        // Inside the downloader process no task is created and -1 is returned.
        if (DownloadUtils.isDownloaderProcess(WeatherAppState
                .getContext())) {
            return -1;
        }

        DownloadTask baseDownloadTask = DownloadClient.getInstance()
                .create(standardUrl);
        baseDownloadTask.setPath(path);
        // needWifi only decides forced re-download: false forces it, true does not; nothing here
        // checks the network type.
        baseDownloadTask.setForceReDownload(!needWifi);
        // The tag ties the task to the configuration it came from.
        baseDownloadTask.setTag(bean);
        // Allows up to three retries before DownloadClient gives up on the task.
        baseDownloadTask.setRetryTimes(3);

        // Every task reports to this single shared listener.
        baseDownloadTask.setListener(this);
        return baseDownloadTask.start();
    }




}
