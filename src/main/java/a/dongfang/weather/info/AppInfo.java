/*
 * Mutable holder for one app's display data: name, package name, an icon as a Drawable or as a
 * URL, and a URL. It is exposed both as public fields and through plain getters and setters with
 * no checks.
 */
package a.dongfang.weather.info;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String mAppName;
    public String mAppPackageName;
    /**
     * No code here derives this drawable from mIconUrl or the reverse; each is set on its own and
     * may be null.
     */
    public Drawable mIconDrawable;
    public String mUrl;
    public String mIconUrl;
    
    public String getAppName() {
        return mAppName;
    }
    
    public void setAppName(String appName) {
        this.mAppName = appName;
    }
    
    public String getAppPackageName() {
        return mAppPackageName;
    }
    
    public void setAppPackageName(String appPackageName) {
        this.mAppPackageName = appPackageName;
    }
    
    public Drawable getIconDrawable() {
        return mIconDrawable;
    }
    
    public void setIconDrawable(Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
    }
    
    public String getIconUrl() {
        return mIconUrl;
    }
    
    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }
    
    public String getUrl() {
        return mUrl;
    }
    
    public void setUrl(String url) {
        this.mUrl = url;
    }
}
