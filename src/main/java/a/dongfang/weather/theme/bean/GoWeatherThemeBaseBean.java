/*
 * Holds the common description of a weather theme: its identity, name, preview path, download link
 * and type, version, install state, the widget and background features it supports, and optional
 * icon and preview resource ids. All fields are public and each has a plain getter and setter, so
 * callers may read and write either way with the same effect. The numeric ids mDbId,
 * mIconResourceId and mPreviewResourceId start at -1 rather than 0, and mPackageName starts as an
 * empty string rather than null.
 */
package a.dongfang.weather.theme.bean;

public class GoWeatherThemeBaseBean {
    public int mId;
    public String mName;
    public String mMark;
    public String mPicsPath;
    public int mAppid;
    public String mDownloadurl;
    public int mDownloadtype;
    public int mVersionCode;
    public String mVersion;
    public boolean mIsBuiltInTheme;
    /**
     * Starts at -1 instead of the int default 0, so getmDbId reports -1 until setmDbId stores a
     * local database id.
     */
    public int mDbId = -1;
    public boolean mIsInstalled;
    /**
     * Defaults to an empty string instead of null, but setmPackageName can store any value, null
     * included.
     */
    public String mPackageName = "";
    public boolean mIsSupportGoWidget;
    public boolean mIsSupportAppWidget;
    public boolean mIsSupportDynamicBackground;
    public boolean mIsSupportLiveWallpaper;
    /**
     * -1 means no icon resource. InstalledGoWeatherThemeBean.getIcon calls Resources.getDrawable
     * with this id only when it is not -1; otherwise it falls back to the photo-theme image or the
     * package icon.
     */
    public int mIconResourceId = -1;
    /**
     * Starts at -1 like mIconResourceId and keeps that value until setmPreviewResourceId replaces
     * it.
     */
    public int mPreviewResourceId = -1;
    // 应用名
    public String mAppName;

    /**
     * 获取应用名
     * 
     * @return 应用名
     */
    public String getAppName() {
        // mAppName has no initializer, so this returns null until setAppName runs.
        return mAppName;
    }

    /**
     * 获取应用id
     * 
     * @return 应用id
     */
    public int getmAppid() {
        return mAppid;
    }

    /**
     * 获取主题在本地数据库的id
     * 
     * @return id
     */
    public int getmDbId() {
        return mDbId;
    }

    /**
     * 获取下载类型
     * 
     * @return 下载类型
     */
    public int getmDownloadtype() {
        return mDownloadtype;
    }

    /**
     * 获取下载链接
     * 
     * @return 下载链接
     */
    public String getmDownloadurl() {
        return mDownloadurl;
    }

    /**
     * 获取图标资源id
     * 
     * @return 图标资源id
     */
    public int getmIconResourceId() {
        return mIconResourceId;
    }

    /**
     * 获取id
     * 
     * @return id
     */
    public int getmId() {
        return mId;
    }

    /**
     * 获取主题标记
     * 
     * @return 主题标记
     */
    public String getmMark() {
        return mMark;
    }

    /**
     * 获取主题名
     * 
     * @return 主题名
     */
    public String getmName() {
        return mName;
    }

    /**
     * 获取主题的包名
     * 
     * @return 主题的包名
     */
    public String getmPackageName() {
        return mPackageName;
    }

    /**
     * 获取预览图的路径
     * 
     * @return 预览图的路径
     */
    public String getmPicsPath() {
        return mPicsPath;
    }

    /**
     * 获取预览图的资源id
     * 
     * @return 预览图的资源id
     */
    public int getmPreviewResourceId() {
        return mPreviewResourceId;
    }

    /**
     * 获取版本名
     * 
     * @return 版本名
     */
    public String getmVersion() {
        return mVersion;
    }

    /**
     * 获取版本号
     * 
     * @return 版本号
     */
    public int getmVersionCode() {
        return mVersionCode;
    }

    /**
     * @return 是否是内置主题
     */
    public boolean ismIsBuiltInTheme() {
        return mIsBuiltInTheme;
    }

    /**
     * 是否已经安装
     */
    public boolean ismIsInstalled() {
        return mIsInstalled;
    }

    /**
     * 是否支持应用桌面小部件
     */
    public boolean ismIsSupportAppWidget() {
        return mIsSupportAppWidget;
    }

    /**
     * 是否支持动态背景
     */
    public boolean ismIsSupportDynamicBackground() {
        return mIsSupportDynamicBackground;
    }

    /**
     * 是否支持desktop样式的Gowidget
     */
    public boolean ismIsSupportGoWidget() {
        return mIsSupportGoWidget;
    }

    /**
     * 是否支持动态壁纸
     */
    public boolean ismIsSupportLiveWallpaper() {
        return mIsSupportLiveWallpaper;
    }

    /**
     * 设置应用名
     * 
     * @param appName 应用名
     */
    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    /**
     * 设置图标资源id
     * 
     * @param iconResourceId 图标资源id
     */
    public void setIconResourceId(int iconResourceId) {
        // This setter lacks the m prefix the other setters use, but it pairs with
        // getmIconResourceId. Setting -1 makes getIcon skip its resource step.
        this.mIconResourceId = iconResourceId;
    }

    /**
     * 设置应用id
     * 
     * @param appid 应用id
     */
    public void setmAppid(int appid) {
        this.mAppid = appid;
    }

    /**
     * 设置主题在本地数据库的id
     * 
     * @param dbId 主题在本地数据库的id
     */
    public void setmDbId(int dbId) {
        this.mDbId = dbId;
    }

    /**
     * 设置下载类型
     * 
     * @param downloadtype 下载类型
     */
    public void setmDownloadtype(int downloadtype) {
        this.mDownloadtype = downloadtype;
    }

    /**
     * 设置下载链接
     * 
     * @param downloadurl 下载链接
     */
    public void setmDownloadurl(String downloadurl) {
        this.mDownloadurl = downloadurl;
    }

    /**
     * 设置id
     * 
     * @param id
     */
    public void setmId(int id) {
        this.mId = id;
    }

    /**
     * 设置主题是否是内置主题
     * 
     * @param isBuiltInTheme
     */
    public void setmIsBuiltInTheme(boolean isBuiltInTheme) {
        this.mIsBuiltInTheme = isBuiltInTheme;
    }

    /**
     * 设置是否安装
     * 
     * @param isInstalled
     */
    public void setmIsInstalled(boolean isInstalled) {
        this.mIsInstalled = isInstalled;
    }

    /**
     * 设置是否支持应用桌面小部件
     * 
     * @param isSupportAppWidget
     */
    public void setmIsSupportAppWidget(boolean isSupportAppWidget) {
        this.mIsSupportAppWidget = isSupportAppWidget;
    }

    /**
     * 设置是否支持动态背景
     * 
     * @param isSupportDynamicBackground
     */
    public void setmIsSupportDynamicBackground(boolean isSupportDynamicBackground) {
        this.mIsSupportDynamicBackground = isSupportDynamicBackground;
    }

    /**
     * 设置是否支持desktop样式的Gowidget
     * 
     * @param isSupportGoWidget
     */
    public void setmIsSupportGoWidget(boolean isSupportGoWidget) {
        this.mIsSupportGoWidget = isSupportGoWidget;
    }

    /**
     * 设置是否支持动态壁纸
     * 
     * @param isSupportLiveWallpaper
     */
    public void setmIsSupportLiveWallpaper(boolean isSupportLiveWallpaper) {
        this.mIsSupportLiveWallpaper = isSupportLiveWallpaper;
    }

    /**
     * 设置主题标记
     * 
     * @param mark 主题标记
     */
    public void setmMark(String mark) {
        this.mMark = mark;
    }

    /**
     * 设置主题名
     * 
     * @param name 主题名
     */
    public void setmName(String name) {
        this.mName = name;
    }

    /**
     * 设置主题的包名
     * 
     * @param packageName
     */
    public void setmPackageName(String packageName) {
        // The stored value replaces the empty-string default. InstalledGoWeatherThemeBean.getIcon
        // hands it to ThemeUtil.isPhotoTheme to pick where the icon comes from, and to
        // GlobalThemeUtil.getIcon.
        this.mPackageName = packageName;
    }

    /**
     * 设置预览图的路径
     * 
     * @param picsPath
     */
    public void setmPicsPath(String picsPath) {
        this.mPicsPath = picsPath;
    }

    /**
     * 设置预览图的资源id
     * 
     * @param previewResourceId
     */
    public void setmPreviewResourceId(int previewResourceId) {
        this.mPreviewResourceId = previewResourceId;
    }

    /**
     * 设置版本名
     * 
     * @param version
     */
    public void setmVersion(String version) {
        this.mVersion = version;
    }

    /**
     * 设置版本号
     * 
     * @param versionCode
     */
    public void setmVersionCode(int versionCode) {
        this.mVersionCode = versionCode;
    }

}
