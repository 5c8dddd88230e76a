package a.dongfang.weather.statistics;

import a.dongfang.weather.statistics.bean.Statistics101Bean;

import android.content.Context;

/**
 * 101统计：操作码加上可选的产品号、入口和 Tab。
 */
public class Seq101OperationStatistic {

    public static void uploadStatistic(Context context, String opCode) {
        uploadStatistic(context, opCode, "0", "0", "0");
    }

    public static void uploadStatistic(Context context, String opCode, String appId, String entrance) {
        uploadStatistic(context, opCode, appId, entrance, "0");
    }

    public static void uploadStatistic(Context context, String opCode, String appId, String entrance, String tab) {
        Statistics101Bean bean = new Statistics101Bean(context, Statistics41Constant.PRODUCTID_183);
        bean.setOperateCode(opCode);
        bean.setOperateResult(Statistics41Constant.RESULT_SUCESS);
        bean.setAppId(appId);
        bean.setEntrance(entrance);
        bean.setTab(tab);
        Statistics.upload(bean.toFormatStatisticsData());
    }
}
