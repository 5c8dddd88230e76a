package a.dongfang.weather.statistics;

import a.dongfang.weather.statistics.bean.Statistics20Bean;

import android.content.Context;

/**
 * 20统计：主题商店的点击，功能号是客户端 id。
 */
public class Seq20OperationStatistic {

    /**
     * The tab id of the product a theme depends on, "" for an unknown package.
     */
    public static String getRecommendTabId(Context context, String packageName) {
        if ("com.gau.go.launcherex".equals(packageName)) {
            return Statistics751Constant.TAB_ID_GO_LAUNCHER;
        } else if ("com.gau.go.launcherex.gowidget.weatherwidget".equals(packageName)) {
            return Statistics751Constant.TAB_ID_GO_WEATHER;
        } else if ("com.jiubang.goscreenlock".equals(packageName)) {
            return Statistics751Constant.TAB_ID_GO_LOCKER;
        } else if ("com.jb.gokeyboard".equals(packageName)) {
            return Statistics751Constant.TAB_ID_GO_KEYBOARD;
        } else if ("com.jb.gosms".equals(packageName)) {
            return Statistics751Constant.TAB_ID_GO_SMS;
        }
        return "";
    }

    public static void uploadDetailClickStatistic(Context context, int clientId, long appId, long entranceId,
                                                  long tabId, long position) {
        upload(context, clientId, Statistics751Constant.OPERATE_CODE_CLICK_TO_DETAIL, appId, entranceId, tabId, position);
    }

    public static void uploadListDownloadClickStatistic(Context context, int clientId, long appId, long entranceId,
                                                        long typeId, long position) {
        upload(context, clientId, Statistics751Constant.OPERATE_CODE_DOWNLOAD_IN_LIST, appId, entranceId, typeId, position);
    }

    public static void uploadMoreThemesClickStatistic(Context context, int clientId, long entranceId, long appId) {
        upload(context, clientId, Statistics751Constant.OPERATE_CODE_CLICK_MORE_THEME, appId, entranceId, 0, 0);
    }

    public static void upload(Context context, int clientId, String opCode, long appId, long entranceId, long tabId,
                              long position) {
        Statistics20Bean bean = new Statistics20Bean(context, clientId);
        bean.setOperateCode(opCode);
        bean.setOperateResult(Statistics751Constant.OPERATE_SUCCESS);
        bean.setAppId(String.valueOf(appId));
        bean.setEntrance(String.valueOf(entranceId));
        bean.setTab(String.valueOf(tabId));
        bean.setPosition(String.valueOf(position));
        Statistics.upload(bean.toFormatStatisticsData());
    }
}
