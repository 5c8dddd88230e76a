package a.dongfang.weather.statistics;

import a.dongfang.weather.statistics.bean.Statistics41Bean;

import android.content.Context;

/**
 * 插件统计（41统计），entrance 取 Statistics41Constant.ENTRANCE_*。
 */
public class WidgetStatisticsUtils {

    public static void uploadApplyWidgetTheme(Context context, String opCode, String entrance) {
        Statistics41Bean bean = new Statistics41Bean(context, Statistics41Constant.FUNCTION_ID_93);
        bean.setOperateCode(opCode);
        bean.setOperateResult(Statistics41Constant.RESULT_SUCESS);
        bean.setEntrance(entrance);
        Statistics.upload(bean.toFormatStatisticsData());
    }
}
