/*
 * A plain holder for one tab of installed themes: a tab type, a sequence number, a string resource
 * id for its name and a list of installed theme beans. Values are only stored and returned.
 */
package a.dongfang.weather.theme.bean;

import java.util.ArrayList;

public class InstalledThemeTab {
    /**
     * 标签类型
     */
    public int mTabType;

    /**
     * 标签序号
     */
    public int mSequenceNum;

    /**
     * 标签名对应的id
     */
    public int mTypeNameResourceId;

    /**
     * installedthemebean数组列表
     */
    public ArrayList<InstalledGoWeatherThemeBean> mInstalledThemeBean;

    public InstalledThemeTab() {
    }

    public int getmTabType() {
        return mTabType;
    }

    public void setmTabType(int mTabType) {
        this.mTabType = mTabType;
    }

    public int getmSequenceNum() {
        return mSequenceNum;
    }

    public void setmSequenceNum(int mSequenceNum) {
        this.mSequenceNum = mSequenceNum;
    }

    public int getmTypeNameResourceId() {
        return mTypeNameResourceId;
    }

    public void setmTypeNameResourceId(int mTypeNameResourceId) {
        this.mTypeNameResourceId = mTypeNameResourceId;
    }

    public ArrayList<InstalledGoWeatherThemeBean> getmInstalledThemeBean() {
        return mInstalledThemeBean;
    }

    public void setmInstalledThemeBean(ArrayList<InstalledGoWeatherThemeBean> mInstalledThemeBean) {
        // Stores the given list object itself, not a copy, so later changes to that list show
        // through the getter. The field is null until this is called.
        this.mInstalledThemeBean = mInstalledThemeBean;
    }

}
