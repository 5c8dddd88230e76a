/*
 * Builds log record 103 with the same 23-field layout, reset rule and UTC+8 timestamp as
 * Statistics101Bean; only LOG_SEQ differs, so the first field reads 103.
 */
package a.dongfang.weather.statistics.bean;

import android.content.Context;

/**
 * 103统计
 *
 */
public class Statistics103Bean extends BaseStatisticsBean {

	public final static int LOG_SEQ = 103;
	
	public Statistics103Bean(Context context, int function) {
		super(context, LOG_SEQ, function);
	}

    /**
     * Result goes back to "1"; mPosition and mAdModuleId keep whatever the previous record left in
     * them.
     */
    @Override
    public void reset() {
    	mAppId = "0";
    	mOperateCode = "0";
    	mEntrance = "0";
    	mOperateResult = "1";
    	mRelatedAppId = "0";
    	mRemark = "0";
    	mTab = "0";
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
		// Formatting twice gives two different times, because the time is read anew on each call.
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
		// These separators together give ten pipes in a row between mGAdid and mFunctionId.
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
		// The record ends with mRemark and no separator or line ending.
		return bf.toString();
	}
}
