/*
 * Builds log record 41 as a "||"-joined line that ends with a trailing separator and "\r\n", so
 * each record is already a full line. Its time field comes from Statistics.getTimeStamp rather
 * than getNowTimeInEast8, and it adds two reserve fields, mRemark1 and mRemark2, after mRemark.
 */
package a.dongfang.weather.statistics.bean;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.statistics.Statistics;
import a.dongfang.weather.statistics.Statistics41Constant;

import android.content.Context;

public class Statistics41Bean extends BaseStatisticsBean {
    
    public Statistics41Bean(Context context, int function) {
    	    super(context, LOG_SEQ, function);
    }
    
    /**
     * Fixes log sequence 41 and passes PRODUCTID_183 (183) as the function id, not FUNCTION_ID_93.
     * mOperateResult is left at the base default "0".
     */
    public Statistics41Bean(String opCode, String productId, String tab, String position, String relactiveId, String entrance, String adId) {
        super(WeatherAppState.getContext(), 41, Statistics41Constant.PRODUCTID_183);
        mOperateCode = opCode;
        mAppId = productId;
        mPosition = position;
        mRelatedAppId = relactiveId;
        mTab = tab;
        mEntrance = entrance;
        mAdModuleId = adId;
    }

    @Override
    public void reset() {
    	// The result returns to "1"; mEntrance, mTab, mPosition and both reserve fields keep their
    	// values.
    	mAppId = "0";
    	mOperateCode = "0";
    	mOperateResult = "1";
    	mRelatedAppId = "0";
    	mRemark = "0";
    }

    /**
     * 设置预留字段
     * @param remark1
     */
    public void setRemark1(String remark1) {
    	mRemark1 = remark1;
    }
    
    /**
     * 设置预留字段
     * @param remark2
     */
    public void setRemark2(String remark2) {
    	mRemark2 = remark2;
    }
    
    @Override
    public String toFormatStatisticsData() {
    	
    	StringBuffer bf = new StringBuffer();
    	bf.append(mLogSeq);
    	bf.append("||");
    	
    	bf.append(mAndroidId);
    	bf.append("||");
    	
    	// Stored back in mLogTime, so the field always holds the last formatted time.
    	mLogTime = Statistics.getTimeStamp();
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
    	
    	bf.append(mRemark1);
    	bf.append("||");
    	
    	bf.append(mRemark2);
    	bf.append("||");
    	
    	bf.append(mGoId);
    	bf.append("||");
    	// With mGoId "12345", the record ends "...||12345||\r\n".
    	bf.append("\r\n");
    	return bf.toString();
    	
    }

    /**日志编号 */
	public final static int LOG_SEQ = 41;
}
