/*
 * Describes one language pack as a bag of name, code, package, version and link fields. An
 * instance is built either empty, for the setters to fill, or from one '#'-delimited line. The
 * String constructor fills only the name, code, package and version fields. mAppId stays 0, and
 * the two flags start false for callers to set.
 */
package a.dongfang.weather.function.setting.bean;

public class LanguageBean {
	public String mLangName;
	public String mLangCode;
	public int mAppId;
	public String mPkgName;
	public String mVersion;
	public int mVersionNum;
	public String mAppMarketUrl;
	public String mWebMarketUrl;
	public String mFtpUrl;
	public String mGoBoutiqueUrl;
	public String mOtherUrl;
	public boolean mIsInstalled = false;
	public boolean mIsRenewable = false;
	
	public String getLangName() {
		return mLangName;
	}

	public String getLangCode() {
		return mLangCode;
	}

	public int getAppId() {
		return mAppId;
	}

	public String getPackageName() {
		return mPkgName;
	}
	
	public String getVersion() {
		return mVersion;
	}

	public int getVersionNum() {
		return mVersionNum;
	}

	public String getAppMarketUrl() {
		return mAppMarketUrl;
	}

	public String getWebMarketUrl() {
		return mWebMarketUrl;
	}

	public String getFtpUrl() {
		return mFtpUrl;
	}
	
	public String getGoBoutiqueUrl() {
		return mGoBoutiqueUrl;
	}
	
	public String getOtherUrl() {
		return mOtherUrl;
	}
	
	public void setLangName(String langName) {
		this.mLangName = langName;
	}

	public void setLangCode(String langCode) {
		this.mLangCode = langCode;
	}
	
	public void setAppId(int appId) {
		this.mAppId = appId;
	}

	public void setPackageName(String pkgName) {
		this.mPkgName = pkgName;
	}
	
	public void setVersion(String ver) {
		this.mVersion = ver;
	}

	public void setVersionNum(int verNum) {
		this.mVersionNum = verNum;
	}

	public void setAppMarketUrl(String url) {
		this.mAppMarketUrl = url;
	}
	
	public void setWebMarketUrl(String url) {
		this.mWebMarketUrl = url;
	}
	
	public void setFtpUrl(String url) {
		this.mFtpUrl = url;
	}
	
	public void setGoBoutiqueUrl(String url) {
		this.mGoBoutiqueUrl = url;
	}
	
	public void setOtherUrl(String url) {
		this.mOtherUrl = url;
	}
	
	public LanguageBean(String content) {
		// Accepts exactly five fields in order: name, code, package, version text, version number.
		// For example, "English#en#pkg#1.0#3" gives mVersionNum 3. Any other count leaves every
		// field unset, including "a#b#c#d#", since split drops the trailing empty field.
		String[] strings = content.split("#");
		if (strings.length == 5) {
			mLangName = strings[0];
			mLangCode = strings[1];
			mPkgName = strings[2];
			mVersion = strings[3];
			try {
				// A non-numeric fifth field such as "v3" is logged and mapped to version 0 instead
				// of failing construction.
				mVersionNum = Integer.valueOf(strings[4]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mVersionNum = 0;
			}
			mAppMarketUrl = null;
			mWebMarketUrl = null;
			mFtpUrl = null;
			mGoBoutiqueUrl = null;
			mOtherUrl = null;
		}
	}

	public LanguageBean() {
		
	}
}
