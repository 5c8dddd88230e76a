package a.dongfang.weather.theme.bean;

/**
 * A store tab: its title and its tab id (40 app widget, 41 background, 39 launcher widget).
 */
public class TabBean {

    public String mTitle;
    public int mTabID;

    public TabBean(String title, int tabID) {
        mTitle = title;
        mTabID = tabID;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTabID() {
        return mTabID;
    }
}
