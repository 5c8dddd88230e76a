/*
 * Decides which payment methods are offered: the constructor splits DEFAULT_PAYMENT_SUPPORT on '#'
 * into integer codes, and each isSupport method checks whether its code is in that list. With the
 * string "1#7", Google Play and VIP report true and APK reports false.
 */
package a.dongfang.weather.billing;

import a.dongfang.weather.pref.WeatherPreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public class BillingSupportUtil {
	/**
	 * These are the codes written into DEFAULT_PAYMENT_SUPPORT, not the PAY_TYPE bit flags in
	 * BillingConstants.
	 */
	public static final int SUPPORT_GOOGLE_PLAY = 1;
	public static final int SUPPORT_GET_JAR = 4;
	public static final int SUPPORT_APK = 6;   //Android 支付类型
	public static final int SUPPORT_VIP = 7;   //会员

	public ArrayList<Integer> mSupportPayment;
	public SharedPreferences mPreferences;
	public Context mContext;
	
	public BillingSupportUtil(Context context) {
		mContext = context;
		mPreferences = WeatherPreference.getPreference();
		mSupportPayment = new ArrayList<Integer>();
		initSupportType();
	}
	
	/**
	 * 初始化支持的支付方式列表
	 */
	private void initSupportType() {
		String typeDataLayout = DEFAULT_PAYMENT_SUPPORT;
		if (!TextUtils.isEmpty(typeDataLayout)) {
			// A part that is not an integer makes parseInt throw NumberFormatException out of the
			// constructor.
			String[] temp = typeDataLayout.split("#");
			int len = temp.length;
			for (int i = 0; i < len; i++) {
				mSupportPayment.add(Integer.parseInt(temp[i]));
			}
		}
	}
	

	
	 /**
	 * @return <当前用户支持Goolge Market的Flag>
	 */
	public boolean isSupportGooglePlay() {
		return mSupportPayment.contains(SUPPORT_GOOGLE_PLAY);
	}
	 
	/**
	 * @return <当前用户支持GetJar的Flag>
	 */
	public boolean isSupportGetJar() {
		// Answers false without consulting the list, so adding SUPPORT_GET_JAR to the string has
		// no effect here.
		return false;
	}
	 
	/**
	 * @return <当前用户支持APK的Flag>
	 */
	public boolean isSupportApk() {
		return mSupportPayment.contains(SUPPORT_APK);
	}
	
	/**
	 * @return <当前用户支持VIP的Flag>
	 */
	public boolean isSupportVip() {
		return mSupportPayment.contains(SUPPORT_VIP);
	}
	
    /************若定制不同的支付方式请定制*************/
    public static final String DEFAULT_PAYMENT_SUPPORT = 
    		SUPPORT_GOOGLE_PLAY + "#"
    		+ SUPPORT_VIP;
    /************若定制不同的支付方式请定制*************/

}
