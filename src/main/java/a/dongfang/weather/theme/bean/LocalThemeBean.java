package a.dongfang.weather.theme.bean;

import java.io.Serializable;

/**
 * Basic data of one theme as the theme lists show it (BaseThemeBean). For an installed theme it is
 * copied from the InstalledGoWeatherThemeBean by ThemeUtil.installedThemeBeanToBase; for a store
 * item it is built from its AppInfoBean. The installed InstalledGoWeatherThemeBean is found by its
 * type and package name.
 */
public class LocalThemeBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public String mPackageName;
    public String mName;
    public int mThemeType = 1;
    public boolean mIsSupportGoWidget;
    /**
     * Widget types 1 to 6 this theme can dress; index 0 is type 1.
     */
    public boolean[] mSupportWidgetTypes = new boolean[6];

    public String mDownloadUrl;
    public int mDownloadType;
    public int mPosition;
    public long mAppId;
    public String mIconUrl;
    public String mTabID;
    public String mDetailInfo;
    public boolean mPreviewModelShowCustom;
    public boolean mIsSelected;

    public int getThemeType() {
        return mThemeType;
    }

    public void setThemeType(int themeType) {
        mThemeType = themeType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public void setDownloadType(int downloadType) {
        mDownloadType = downloadType;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setAppId(long appId) {
        mAppId = appId;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setTabID(String tabID) {
        mTabID = tabID;
    }

    public void setDetailInfo(String detailInfo) {
        mDetailInfo = detailInfo;
    }

    public void setPreviewModelShowCustom(boolean showCustom) {
        mPreviewModelShowCustom = showCustom;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }
}
