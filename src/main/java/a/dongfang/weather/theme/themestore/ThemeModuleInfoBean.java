/*
 * Holds one theme module entry: its parent module, position, images, colours, an action (name,
 * type, value) and extra info. getBigImageUrl picks the back image or falls back to the inherited
 * banner, and isActionAvailable tells whether the action fields are complete.
 */
package a.dongfang.weather.theme.themestore;

import android.text.TextUtils;

import java.io.Serializable;

public class ThemeModuleInfoBean extends ThemeContentBaseBean {

    public static final long serialVersionUID = -7871375929281955282L;

    // 锁屏, 桌面, 壁纸
    public static final int PRODUCTTYPE_LOCKER = 1;

    /**
     * Product type codes: 0 launcher, 1 locker, 2 wallpaper, -1 unknown.
     */
    public static final int PRODUCTTYPE_LAUNCHER = 0;

    public static final int PRODUCTTYPE_WALLPAPER = 2;

    public static final int PRODUCTTYPE_UNKNOW = -1;

    /**
     * Extra details kept with the module; it implements Serializable itself and holds only Strings
     * and an int.
     */
    public static class ExtraInfoBean implements Serializable {
        public static final long serialVersionUID = -7441538296376853695L;

        public String mSDate;

        public String mMoreThemeImage;

        public int mWallpaperSize;
    }

    public int mParentModuleId;

    public int mIndex;

    public String mIcon;

    public String mBackImage;

    public String mBackColor;

    public String mActname;

    public int mActtype;

    public String mActvalue;

    public ExtraInfoBean mExtraInfo;

    /**
     * An empty or null back image falls back to the inherited banner, so a module with only a
     * banner still has a large image.
     */
    public String getBigImageUrl() {
        if (!TextUtils.isEmpty(mBackImage)) {
            return mBackImage;
        } else {
            return mBanner;
        }
    }

    /**
     * True only when the action name and value are non-empty and mActtype is 1; any other type, or
     * a missing field, gives false.
     */
    public boolean isActionAvailable() {
        if (!TextUtils.isEmpty(mActname) && mActtype == 1
                && !TextUtils.isEmpty(mActvalue)) {
            return true;
        } else {
            return false;
        }
    }
}
