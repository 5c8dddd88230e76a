/*
 * Carries a theme record's int and string fields plus boolean display flags between Android
 * components as a Parcelable. writeToParcel writes six int fields and then fifteen string fields,
 * and the private Parcel constructor, reached through CREATOR, reads them back in the same order.
 * The boolean flags, mThemeType and mMinGoWeatherExVersionCode are not parcelled, so a copy
 * rebuilt from a parcel has them at their declared defaults. The getters and setters are plain
 * field access, and logString gives a readable dump of most fields.
 */
package a.dongfang.weather.theme.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeDataEntity implements Parcelable {

	public String mAppMarketUrl;
	public String mDownload;
	public int mFeeType;
	public String mFtpUrl;
	public String mGoBoutiqueUrl;
	public int mId;
	public String mImageId;
	public int mIsAll;
	public int mIsSale;
	public String mName;
	public String mOtherUrl;
	public String mPackageName;
	public String mPrice;
	public String mSize;
	public String mSummary;
	public int mThemeId;
	public String mUpdateTime;
	public String mVersion;
	public int mVersionNum;
	public String mWebMarketUrl;
	//预览图路径
	public String mPreviewPath;

	/** 主题正在使用 */
	public boolean mIsInused = false;
	/** 主题选项是否可见 */	
	public boolean mIsOptionVisibility = false;
	/** 主题可升级 */	
	public boolean mIsNeedUpdate = false;
	/** 主题类型 */
	public int mThemeType = -1;
	/** 主题对应设置选项 */
	public boolean mIsLiveWallpaperEnabled = false;
	/**
	 * Like the other boolean flags here, not written to the parcel, so a copy made from a Parcel
	 * has false here.
	 */
	public boolean mIsDynamicBackgroundEnabled = false;
	public boolean mIsGoWidgetEnabled = false;
	public boolean mIsAppWidgetEnabled = false;

	/** 主题使用要求的最低GoWeatherEx版本 */
	public int mMinGoWeatherExVersionCode;

	/**
	 * Leaves every field at its declared default: null strings, zero ints, false flags and a theme
	 * type of -1.
	 */
	public ThemeDataEntity() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes, ints first and then strings; Parcel stores
	 * no field names, so adding or moving a field in one method without the other shifts every
	 * later value, e.g. swapping the mName and mImageId reads would put the image id into the
	 * name. Fields not read here keep their initializers, so mThemeType is -1 after unparceling.
	 */
	private ThemeDataEntity(Parcel parcel) {
		mIsAll = parcel.readInt();
		mFeeType = parcel.readInt();
		mId = parcel.readInt();
		mIsSale = parcel.readInt();
		mThemeId = parcel.readInt();
		mVersionNum = parcel.readInt();
		mAppMarketUrl = parcel.readString();
		mDownload = parcel.readString();
		mFtpUrl = parcel.readString();
		mGoBoutiqueUrl = parcel.readString();
		mImageId = parcel.readString();
		mName = parcel.readString();
		mOtherUrl = parcel.readString();
		mPackageName = parcel.readString();
		mPrice = parcel.readString();
		mSize = parcel.readString();
		mSummary = parcel.readString();
		mUpdateTime = parcel.readString();
		mVersion = parcel.readString();
		mWebMarketUrl = parcel.readString();
		mPreviewPath = parcel.readString();
	}

	/**
	 * Returns 0 because the parcel holds only ints and strings, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getAppMarketUrl() {
		return mAppMarketUrl;
	}

	public String getDownload() {
		return mDownload;
	}

	public int getFeeType() {
		return mFeeType;
	}

	public String getFtpUrl() {
		return mFtpUrl;
	}

	public String getGoBoutiqueUrl() {
		return mGoBoutiqueUrl;
	}

	public int getId() {
		return mId;
	}

	public String getImageId() {
		return mImageId;
	}

	public int getIsAll() {
		return mIsAll;
	}

	public int getIsSale() {
		return mIsSale;
	}

	/**
	 * Stays 0 unless set, and is 0 on any instance created from a parcel because this field is not
	 * parcelled.
	 */
	public int getMinGoWeatherExVersionCode() {
		return mMinGoWeatherExVersionCode;
	}

	public String getName() {
		return mName;
	}

	public String getOtherUrl() {
		return mOtherUrl;
	}

	public String getPackageName() {
		return mPackageName;
	}
	
	public String getPreviewPath() {
		return mPreviewPath;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getSize() {
		return mSize;
	}

	public String getSummary() {
		return mSummary;
	}

	public int getThemeId() {
		return mThemeId;
	}

	/**
	 * Is -1 until setThemeType is called, including on any copy made from a parcel.
	 */
	public int getThemeType() {
		return mThemeType;
	}

	public String getUpdateTime() {
		return mUpdateTime;
	}

	public String getVersion() {
		return mVersion;
	}

	public int getVersionNum() {
		return mVersionNum;
	}

	public String getWebMarketUrl() {
		return mWebMarketUrl;
	}

	public boolean isInused() {
		return mIsInused;
	}

	public boolean isIsAppWidgetEnabled() {
		return mIsAppWidgetEnabled;
	}

	public boolean isIsDynamicBackgroundEnabled() {
		return mIsDynamicBackgroundEnabled;
	}

	public boolean isIsGoWidgetEnabled() {
		return mIsGoWidgetEnabled;
	}

	public boolean isIsLiveWallpaperEnabled() {
		return mIsLiveWallpaperEnabled;
	}

	public boolean isIsNeedUpdate() {
		return mIsNeedUpdate;
	}

	public boolean isOptionVisibility() {
		return mIsOptionVisibility;
	}

	/**
	 * Builds a multi-line dump: a rule of '=' characters, then one "name=value" line per field in
	 * the listed order, with no newline after the last. Null strings print as "null", e.g.
	 * "mName=null". mId, mThemeType, the boolean flags and the minimum version code are not
	 * included.
	 */
	public String logString() {
		return new StringBuffer().append("======================================\n")
				.append("mAppMarketUrl=" + this.mAppMarketUrl + "\n").append("mDownload=" + this.mDownload + "\n")
				.append("mFeeType=" + this.mFeeType + "\n").append("mFtpUrl=" + this.mFtpUrl + "\n")
				.append("mGoBoutiqueUrl=" + this.mGoBoutiqueUrl + "\n").append("mImageId=" + this.mImageId + "\n")
				.append("mIsAll=" + this.mIsAll + "\n").append("mIsSale=" + this.mIsSale + "\n")
				.append("mName=" + this.mName + "\n").append("mOtherUrl=" + this.mOtherUrl + "\n")
				.append("mPackageName=" + this.mPackageName + "\n").append("mPrice=" + this.mPrice + "\n")
				.append("mSummary=" + this.mSummary + "\n").append("mThemeId=" + this.mThemeId + "\n")
				.append("mUpdateTime=" + this.mUpdateTime + "\n").append("mVersion=" + this.mVersion + "\n")
				.append("mVersionNum=" + this.mVersionNum + "\n").append("mSize=" + this.mSize + "\n")
				.append("mWebMarketUrl=" + this.mWebMarketUrl + "\n")
				.append("mPreviewPath=" + this.mPreviewPath).toString();
	}

	public void setAppMarketUrl(String appMarketUrl) {
		this.mAppMarketUrl = appMarketUrl;
	}

	public void setDownload(String download) {
		this.mDownload = download;
	}

	public void setFeeType(int feeType) {
		this.mFeeType = feeType;
	}

	public void setFtpUrl(String ftpUrl) {
		this.mFtpUrl = ftpUrl;
	}

	public void setGoBoutiqueUrl(String goBoutiqueUrl) {
		this.mGoBoutiqueUrl = goBoutiqueUrl;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public void setImageId(String imageId) {
		this.mImageId = imageId;
	}

	public void setIsAll(int isAll) {
		this.mIsAll = isAll;
	}

	public void setIsAppWidgetEnabled(boolean mIsAppWidgetEnabled) {
		this.mIsAppWidgetEnabled = mIsAppWidgetEnabled;
	}

	public void setIsDynamicBackgroundEnabled(boolean mIsDynamicBackgroundEnabled) {
		this.mIsDynamicBackgroundEnabled = mIsDynamicBackgroundEnabled;
	}

	public void setIsGoWidgetEnabled(boolean mIsGoWidgetEnabled) {
		this.mIsGoWidgetEnabled = mIsGoWidgetEnabled;
	}

	public void setIsInused(boolean mIsInused) {
		this.mIsInused = mIsInused;
	}

	public void setIsLiveWallpaperEnabled(boolean mIsLiveWallpaperEnabled) {
		this.mIsLiveWallpaperEnabled = mIsLiveWallpaperEnabled;
	}

	public void setIsNeedUpdate(boolean mIsNeedUpdate) {
		this.mIsNeedUpdate = mIsNeedUpdate;
	}

	public void setIsOptionVisibility(boolean mIsOptionVisibility) {
		this.mIsOptionVisibility = mIsOptionVisibility;
	}

	public void setIsSale(int isSale) {
		this.mIsSale = isSale;
	}

	public void setMinGoWeatherExVersionCode(int minGoWeatherExVersionCode) {
		mMinGoWeatherExVersionCode = minGoWeatherExVersionCode;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setOtherUrl(String otherUrl) {
		this.mOtherUrl = otherUrl;
	}

	public void setPackageName(String packageName) {
		this.mPackageName = packageName;
	}

	public void setPreviewPath(String mPreviewPath) {
		this.mPreviewPath = mPreviewPath;
	}

	public void setPrice(String price) {
		this.mPrice = price;
	}

	public void setSize(String size) {
		this.mSize = size;
	}

	public void setSummary(String summary) {
		this.mSummary = summary;
	}

	public void setThemeId(int themeId) {
		this.mThemeId = themeId;
	}

	public void setThemeType(int themeType) {
		this.mThemeType = themeType;
	}

	public void setUpdateTime(String updateTime) {
		this.mUpdateTime = updateTime;
	}

	public void setVersion(String version) {
		this.mVersion = version;
	}

	public void setVersionNum(int versionNum) {
		this.mVersionNum = versionNum;
	}

	public void setWebMarketUrl(String webMarketUrl) {
		this.mWebMarketUrl = webMarketUrl;
	}

	/**
	 * This write order is the contract the Parcel constructor reads back; the flags argument does
	 * not change what is written.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Six ints go first, then the fifteen strings below; a null string is written and read
		// back as null.
		parcel.writeInt(mIsAll);
		parcel.writeInt(mFeeType);
		parcel.writeInt(mId);
		parcel.writeInt(mIsSale);
		parcel.writeInt(mThemeId);
		parcel.writeInt(mVersionNum);
		parcel.writeString(this.mAppMarketUrl);
		parcel.writeString(this.mDownload);
		parcel.writeString(this.mFtpUrl);
		parcel.writeString(this.mGoBoutiqueUrl);
		parcel.writeString(this.mImageId);
		parcel.writeString(this.mName);
		parcel.writeString(this.mOtherUrl);
		parcel.writeString(this.mPackageName);
		parcel.writeString(this.mPrice);
		parcel.writeString(this.mSize);
		parcel.writeString(this.mSummary);
		parcel.writeString(this.mUpdateTime);
		parcel.writeString(this.mVersion);
		parcel.writeString(this.mWebMarketUrl);
		parcel.writeString(this.mPreviewPath);
	}

	/**
	 * Android looks up this static field by the name CREATOR when rebuilding instances from a
	 * parcel, so it must stay public static and keep that name.
	 */
	public static final Parcelable.Creator<ThemeDataEntity> CREATOR = new Parcelable.Creator<ThemeDataEntity>() {

		// Delegates to the private constructor, keeping the read order next to writeToParcel in
		// this class.
		@Override
		public ThemeDataEntity createFromParcel(Parcel parcel) {
			return new ThemeDataEntity(parcel);
		}

		// Returns an array of nulls of the requested length, for the framework to fill when
		// unparceling typed arrays.
		@Override
		public ThemeDataEntity[] newArray(int size) {
			return new ThemeDataEntity[size];
		}

	};

}
