package a.dongfang.weather.statistics;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.statistics.bean.Statistics41Bean;

/**
 * 41统计：参数依次是记录里功能号之后的各个字段。
 */
public class Seq41OperationStatistic {

    public static void uploadStatistic(int functionId, String appId, String opCode, String result, String entrance,
                                       String tab, String position, String relatedAppId, String remark,
                                       String remark1, String remark2) {
        Statistics41Bean bean = new Statistics41Bean(WeatherAppState.getContext(), functionId);
        bean.setAppId(appId);
        bean.setOperateCode(opCode);
        bean.setOperateResult(result);
        bean.setEntrance(entrance);
        bean.setTab(tab);
        bean.setPosition(position);
        bean.setRelatedAppId(relatedAppId);
        bean.setRemark(remark);
        bean.setRemark1(remark1);
        bean.setRemark2(remark2);
        Statistics.upload(bean.toFormatStatisticsData());
    }
}
