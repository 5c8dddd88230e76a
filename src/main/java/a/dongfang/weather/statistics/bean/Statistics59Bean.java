/*
 * Builds log record 59 as a 17-field "||"-joined line, with the time third and mRemark last, no
 * mGAdid and no line ending.
 */
package a.dongfang.weather.statistics.bean;

import a.dongfang.weather.statistics.Statistics59Constant;

import android.content.Context;

/**
 * 59统计
 *
 */
public class Statistics59Bean extends BaseStatisticsBean {

	public final static int LOG_SEQ = 59;

	/**
	 * Defaults the function id to Statistics59Constant.FUNCTIONID, which is 126; the second
	 * constructor takes any id.
	 */
	public Statistics59Bean(Context context) {
		super(context, LOG_SEQ, Statistics59Constant.FUNCTIONID);
	}

	public Statistics59Bean(Context context, int functionId) {
		super(context, LOG_SEQ, functionId);
	}

	/**
	 * Clears all eight per-event fields, including mPosition, which no other bean here resets, and
	 * sets the result to "0".
	 */
	@Override
	public void reset() {
		mAppId = "0";
		mOperateCode = "0";
		mOperateResult = "0";
		mTab = "0";
		mPosition = "0";
		mEntrance = "0";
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

		// The time is taken fresh on each format call and kept in mLogTime.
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

		return bf.toString();

	}

}
