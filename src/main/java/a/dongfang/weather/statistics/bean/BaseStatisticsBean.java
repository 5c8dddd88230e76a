/*
 * Holds the shared fields of one statistics log record and fills the device-level and app-level
 * ones once, in the constructor. Every string field starts as "0", so a field nobody sets still
 * prints a value. Subclasses override reset to restore their per-event fields, and override
 * toFormatStatisticsData to join fields with "||" in their own order. getNowTimeInEast8 supplies
 * the UTC+8 timestamp that most subclasses write when formatting.
 */
package a.dongfang.weather.statistics.bean;

import common.framework.core.util.AppInfoUtils;

import a.dongfang.weather.WeatherEnv;
import a.dongfang.weather.statistics.Statistics;

import android.content.Context;
import android.text.format.Time;

/**
 * 日志基本信息
 */
public class BaseStatisticsBean {
    
	/**
	 * One Time object is shared by all beans, and each getNowTimeInEast8 call overwrites it, so no
	 * caller should rely on its value between calls.
	 */
	public static final Time TIME = new Time();
	
    /**
     * 日志编号
     */
    public int mLogSeq;
    
    /**
     * 用户自然时间
     */
    public String mLogTime = "0";
    
    /**
     * Android ID
     */
    public String mAndroidId = "0";
    
    /**
     * go
     */
    public String mGoId = "0";

    /**
     * 用户国家
     */
    public String mCountry = "0";

    /**
     * 渠道号
     */
    public String mUid = "0";
    
    /**
     * 产品版本号
     */
    public String mVersionCode = "0";

    /**
     * 产品版本名
     */
    public String mVersionName = "0";

    /**
     * 功能号
     */
    public int mFunctionId;
    
    /**
     * 产品号
     */
    public String mAppId = "0";
    
    /**
     * 操作码
     */
    public String mOperateCode = "0";
    
    /**
     * 操作结果
     */
    public String mOperateResult = "0";
     
    /**
     * 入口id
     */
    public String mEntrance = "0";
    
    /**
     * Tab号
     */
    public String mTab = "0";
    
    /**
     * 位置
     */
    public String mPosition = "0";
    
    /**
     * 关联产品号
     */
    public String mRelatedAppId = "0";
    
    /**
     * 备注
     */
    public String mRemark = "0";
    
    /**
     * 类型ID
     */
    public String mTypeId = "0";
    
    /**
     * 备注
     */
    public String mRemark1 = "0";
    
    /**
     * 备注
     */
    public String mRemark2 = "0";
    
    /**
     * 备注
     */
    public String mRemark3 = "0";
    
    /**
     * GAID号
     */
    public String mGAdid = "0";
    
    /**
     * 广告模块ID
     */
    public String mAdModuleId = "0";
    
    /**
     * 构造函数
     * @param context
     * @param id
     * @param function
     */
    public BaseStatisticsBean(Context context, int id, int function) {
    	mLogSeq = id;
    	mFunctionId = function;
    	mAndroidId = Statistics.getAndroidId(context);
    	// The region code is stored upper-cased, so "cn" is written as "CN".
    	mCountry = Statistics.getRegionCode(context).toUpperCase();
    	
    	mUid  = WeatherEnv.sChannelId;
    	// The version code is a fixed number written as text, not read from the installed package;
    	// the version name below is read from the package.
    	mVersionCode = String.valueOf(20004);
    	mVersionName = AppInfoUtils.getVersionName(context, context.getPackageName());
    	
    	// Both ids are fixed literals, not read from the device.
    	mGoId = "12345";
    	mGAdid = "-1";
    }

    /**
     * 重置信息
     */
    public void reset() {
    }
    
    /**
     * 生成日志数据
     * @return
     */
    public String toFormatStatisticsData() {
    	// The base output is empty; each subclass here overrides this method.
    	return "";
    }
    
    /**
     * 以东八区时间为标准的时间
     * 
     * @param dateFormat
     * @return
     */
	public String getNowTimeInEast8(String dateFormat) {
		String result = "";
		TIME.setToNow();
		// Shifts the instant so that formatting it in the local zone shows UTC+8 wall time. gmtoff
		// is the local offset in seconds, so at UTC-5 it is -18000 and the time moves forward by
		// (18000 + 28800) s, which is 13 h; at UTC+8 nothing changes. toMillis(true) ignores the
		// DST flag during conversion.
		TIME.set(TIME.toMillis(true) - (TIME.gmtoff - 3600 * 8) * 1000);
		result = TIME.format(dateFormat);
		return result;
	}
	
    /**
     * 以东八区时间为标准的时间,默认格式
     * 
     * @return
     */
	public String getNowTimeInEast8() {
		// The default pattern uses slashes; the subclasses pass a dash pattern instead.
		return getNowTimeInEast8("%Y/%m/%d %H:%M:%S");
	}

	public void setAppId(String mAppId) {
		this.mAppId = mAppId;
	}

	/**
	 * 设置操作 code
	 *
	 * @param opCode 操作
	 */
	public void setOperateCode(String opCode) {
		mOperateCode = opCode;
	}

	/**
	 * 操作结果
	 *
	 * @param result 操作结果
	 */
	public void setOperateResult(String result) {
		mOperateResult = result;
	}

	/**
	 * 入口
	 *
	 * @param ntrance 入口
	 */
	public void setEntrance(String ntrance) {
		mEntrance = ntrance;
	}

	/**
	 * 位置
	 *
	 * @param position 位置
	 */
	public void setPosition(String position) {
		mPosition = position;
	}

	/**
	 * 设置关联AppId
	 *
	 * @param relatedAppId
	 */
	public void setRelatedAppId(String relatedAppId) {
		mRelatedAppId = relatedAppId;
	}

    /**
     * 设置备注
     *
     * @param remark
     */
    public void setRemark(String remark) {
        mRemark = remark;
    }
    
    public void setTab(String tab) {
        mTab = tab;
    }
    
    /**
     * 设置广告模块Id
     *
     * @param adModuleId
     */
    public void setAdModuleId(String adModuleId) {
    	mAdModuleId = adModuleId;
    }
    
}
