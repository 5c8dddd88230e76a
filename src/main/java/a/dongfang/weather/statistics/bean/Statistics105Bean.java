/*
 * Builds log record 105 with the same 23-field, "||"-joined layout as Statistics101Bean. It adds a
 * constructor that fills the event fields in one call, and a reset that keeps more fields than the
 * other beans do.
 */
package a.dongfang.weather.statistics.bean;

import a.dongfang.weather.WeatherAppState;

import android.content.Context;

/**
 * 105统计
 *
 */
public class Statistics105Bean extends BaseStatisticsBean {

	public final static int LOG_SEQ = 105;
	
	public Statistics105Bean(Context context, int function) {
		super(context, LOG_SEQ, function);
	}

    /**
     * Takes its context from WeatherAppState and fixes log sequence 105 and function id 2.
     * mOperateResult is not set here, so it keeps the base default "0" until reset or
     * setOperateResult changes it.
     */
    public Statistics105Bean(String opCode, String productId, String tab, String position, String relactiveId,
							 String entrance, String adId) {
        super(WeatherAppState.getContext(), 105, 2);
       mOperateCode = opCode;
       mAppId = productId;
       mPosition = position;
       mRelatedAppId = relactiveId;
       mTab = tab;
       mEntrance = entrance;
       mAdModuleId = adId;
    }
	
    /**
     * Keeps mEntrance, mTab, mPosition and mAdModuleId, so values given to the second constructor
     * survive a reset.
     */
    @Override
    public void reset() {
    	mAppId = "0";
    	mOperateCode = "0";
        mOperateResult = "1";
        mRelatedAppId = "0";
        mRemark = "0";
    }

	@Override
	public String toFormatStatisticsData() {
		StringBuffer bf = new StringBuffer();
		bf.append(mLogSeq);
		bf.append("||");
		bf.append(mAndroidId);
		bf.append("||");
		bf.append(mGoId);
		bf.append("||");
		// A fresh UTC+8 time is taken and stored on every format call.
		mLogTime = getNowTimeInEast8("%Y-%m-%d %H:%M:%S");
		bf.append(mLogTime);
		bf.append("||");
		bf.append(mCountry);
		bf.append("||");
		bf.append(mUid);
		bf.append("||");
		bf.append(mVersionCode);
		bf.append("||");
		bf.append(mVersionName);
		bf.append("||");
		bf.append(mGAdid);
		bf.append("||");
		// 四个空字段
		bf.append("");
		bf.append("||");
		bf.append("");
		bf.append("||");
		bf.append("");
		bf.append("||");
		bf.append("");
		bf.append("||");
		bf.append(mFunctionId);
		bf.append("||");
		bf.append(mAppId);
		bf.append("||");
		bf.append(mOperateCode);
		bf.append("||");
		bf.append(mOperateResult);
		bf.append("||");
		bf.append(mEntrance);
		bf.append("||");
		bf.append(mTab);
		bf.append("||");
		bf.append(mPosition);
		bf.append("||");
		bf.append(mRelatedAppId);
		bf.append("||");
		bf.append(mAdModuleId); // AdId
		bf.append("||");
		bf.append(mRemark);
		return bf.toString();
	}
}
