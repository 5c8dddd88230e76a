/*
 * Builds log record 24, a 12-field "||"-joined line of device and app fields plus one setting
 * code, its result and mTypeId. The time comes second, right after the sequence number.
 */
package a.dongfang.weather.statistics.bean;

import android.content.Context;

public class Statistics24Bean extends BaseStatisticsBean {
    
    public Statistics24Bean(Context context, int function) {
    	// LOG_SEQ is declared at the end of the class, but as a static constant it already holds
    	// 24 when this constructor runs.
    	super(context, LOG_SEQ, function);
    }
    
    @Override
	public void reset() {
    	// Both setting fields go back to "0", not the "1" result that several other beans reset
    	// to.
    	mOperateCode = "0";
    	mOperateResult = "0";
	}

    /**
     * 设置项设置编码
     * @param settingCode
     */
    public void setSettingCode(String settingCode) {
    	// Writes the same field as setOperateCode, so the two setters overwrite each other; the
    	// same holds for setSettingResult and setOperateResult.
    	mOperateCode = settingCode;
    }
    
    /**
     * 设置项设置结果
     * @param settingResult
     */
    public void setSettingResult(String settingResult) {
    	mOperateResult = settingResult;
    }
    
    @Override
    public String toFormatStatisticsData() {
    	
    	StringBuffer bf = new StringBuffer();
    	bf.append(mLogSeq);
    	bf.append("||");
    	
    	mLogTime = getNowTimeInEast8("%Y-%m-%d %H:%M:%S");
    	bf.append(mLogTime);
    	bf.append("||");
    	
    	bf.append(mAndroidId);
    	bf.append("||");
    	
    	bf.append(mGoId);
    	bf.append("||");
    	
    	bf.append(mCountry);
    	bf.append("||");
    	
    	bf.append(mUid);
    	bf.append("||");
    	
    	bf.append(mVersionCode);
    	bf.append("||");
    	
    	bf.append(mVersionName);
    	bf.append("||");
    	
    	bf.append(mFunctionId);
    	bf.append("||");
    	
    	bf.append(mOperateCode);
    	bf.append("||");
    	
    	bf.append(mOperateResult);
    	bf.append("||");
    	
    	// mTypeId has no setter, so it prints "0" unless a caller assigns the public field
    	// directly.
    	bf.append(mTypeId);
    	
    	return bf.toString();
    	
    }

    /**日志编号 */
	public final static int LOG_SEQ = 24;
}
