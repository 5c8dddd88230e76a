/*
 * Plain data holder that extends ThemeBaseBean with public fields for a content entry's banner,
 * download URLs, name, size, type and map id.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.theme.bean.ThemeBaseBean;

public class ThemeContentBaseBean extends ThemeBaseBean {
    public String mBanner;
    public String mBannerHref;
    public int mCellsize;
    public String mDownurl;
    public int mMapid;
    public String mName;
    public String mSize;
    public String mSuperscriptUrl;
    public int mType;
    public String mZipDownUrl;

}
