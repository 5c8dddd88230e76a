/*
 * Builds log record 20 as an 18-field line joined by "||". The time comes third, country follows
 * the result, and mGAdid comes last; there are no empty fields and no ad-module field.
 */
package a.dongfang.weather.statistics.bean;

import android.content.Context;

/**
 * 20统计
 *
 */
public class Statistics20Bean extends BaseStatisticsBean {

	public final static int LOG_SEQ = 20;
	
	public Statistics20Bean(Context context, int function) {
		super(context, LOG_SEQ, function);
	}

    /**
     * Restores the result to "1" but keeps mEntrance, mTab and mPosition across records.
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
		// The time is read at format time, so it reflects when the record is written, not when the
		// bean was built.
		mLogTime = getNowTimeInEast8("%Y-%m-%d %H:%M:%S");
		bf.append(mLogTime);
		bf.append("||");
		bf.append(mFunctionId);
		bf.append("||");
		bf.append(mAppId);
		bf.append("||");
		bf.append(mOperateCode);
		bf.append("||");
		bf.append(mOperateResult);
		bf.append("||");
		bf.append(mCountry);
		bf.append("||");
		bf.append(mUid);
		bf.append("||");
		bf.append(mVersionCode);
		bf.append("||");
		bf.append(mVersionName);
		bf.append("||");
		bf.append(mEntrance);
		bf.append("||");
		bf.append(mTab);
		bf.append("||");
		bf.append(mPosition);
		bf.append("||");
		bf.append(mGoId);
		bf.append("||");
		bf.append(mRelatedAppId);
		bf.append("||");
		bf.append(mRemark);
		bf.append("||");
		bf.append(mGAdid);
		// mGAdid closes the record with no separator after it.
		return bf.toString();
	}
}
