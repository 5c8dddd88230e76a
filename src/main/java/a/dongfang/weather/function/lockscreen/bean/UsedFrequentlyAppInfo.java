/*
 * Describes a shortcut entry either as an ordinary app identified by package name or as one of the
 * TYPE_ function entries, which have no package.
 */
package a.dongfang.weather.function.lockscreen.bean;

public class UsedFrequentlyAppInfo {
    public static final int TYPE_APP = 0;
    public static final int TYPE_BROWSER = 1;
    public static final int TYPE_CAMERA = 2;
    public static final int TYPE_SETTING = 3;
    public static final int TYPE_PHONE = 4;
    public static final int TYPE_MESSAGE = 5;

    public int mType; //应用类型
    public String mPkgName; //应用包名

    //一般应用构造方法
    public UsedFrequentlyAppInfo(String pkgName) {
        mType = TYPE_APP;
        mPkgName = pkgName;
    }

    //功能应用构造方法
    public UsedFrequentlyAppInfo(int type) {
        // getPkgName returns null for entries built with this constructor, so callers need to
        // check getType first.
        mType = type;
        mPkgName = null;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public int getType() {
        return mType;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public void setType(int type) {
        mType = type;
    }
}
