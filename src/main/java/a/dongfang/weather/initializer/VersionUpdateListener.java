/*
 * Reacts to activation upgrades: it schedules a task once per upgrade, and it deletes a wallpaper
 * background file when the stepwise upgrade passes 10016. Its launch callbacks only call the empty
 * base methods.
 */
package a.dongfang.weather.initializer;

import core.utils.io.file.FileUtils;
import app.daemon.schedule.ScheduleService;

import a.dongfang.weather.download.bean.WallpaperConstants;
import a.earn.walkmoney.schedule.Pre8HourScheduleTask;

import android.content.Context;

public class VersionUpdateListener extends VersionCircleMonitor.VersionCircleListener {

    public static final String TAG = "VersionUpdateListener";

    @Override
    public void onActiveUpgrade(Context context, int version, int last) {
        super.onActiveUpgrade(context, version, last);

        // True only on the last step of the upgrade loop in checkActive, so the task is scheduled
        // once per upgrade.
        if (version == last) {
            ScheduleService.schedule(context, true, new Pre8HourScheduleTask());
        }

        if (version == 10016) { // 升级到 10016 时删除壁纸背景
            FileUtils.delete(WallpaperConstants.Path.WALLPAPER_BACKGROUND_PATH);
        }
    }

    @Override
    public void onFirstLaunch(Context context, int version) {
        super.onFirstLaunch(context, version);
    }

    @Override
    public void onLaunchUpgrade(Context context, int version) {
        super.onLaunchUpgrade(context, version);
    }
}
