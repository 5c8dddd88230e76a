/*
 * Holds a menu item's text and its checked state; only the checked state can change after
 * construction.
 */
package a.dongfang.weather.function.lockscreen.bean;

public class LockMenuItem {
    public String mContent;
    public boolean mIsCheck;

    public LockMenuItem(String content, boolean isCheck) {
        mContent = content;
        mIsCheck = isCheck;
    }

    public String getmContent() {
        return mContent;
    }

    public boolean ismIsCheck() {
        return mIsCheck;
    }

    public void setmIsCheck(boolean mIsCheck) {
        this.mIsCheck = mIsCheck;
    }
}
