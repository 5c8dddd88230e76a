package a.dongfang.weather.statistics;

import a.dongfang.weather.statistics.bean.Statistics103Bean;

import android.content.Context;

/**
 * 103统计：操作码加上可选的产品号和入口。
 */
public class Seq103OperationStatistic {

    public static void uploadStatistic(Context context, String opCode, String entrance) {
        uploadStatistic(context, opCode, "0", entrance);
    }

    public static void uploadStatistic(Context context, String opCode, String appId, String entrance) {
        Statistics103Bean bean = new Statistics103Bean(context, Statistics41Constant.PRODUCTID_183);
        bean.setOperateCode(opCode);
        bean.setOperateResult(Statistics41Constant.RESULT_SUCESS);
        bean.setAppId(appId);
        bean.setEntrance(entrance);
        Statistics.upload(bean.toFormatStatisticsData());
    }
}
