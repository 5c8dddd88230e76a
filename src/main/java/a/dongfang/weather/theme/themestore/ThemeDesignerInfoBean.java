/*
 * Extends the designer data holder with profile page details: banner, email and Instagram URLs,
 * praise and subscription counts and flags, layout, sequence, portraits and paid user count.
 */
package a.dongfang.weather.theme.themestore;

public class ThemeDesignerInfoBean extends ThemeDesignerBaseBean {
    public static final long serialVersionUID = -8618755064270836559L;
    public String mBannerUrl;
    public String mEmailUrl;
    public int mEmailUrlSeq;
    public String mInsUrl;
    public int mIsDefaultPortrait;
    public int mIsPraise;
    public int mIsShowInstagram;
    public int mIsubscription;
    public int mLayout;
    public String mPortraits;
    public int mPraise;
    public int mSequence;
    public int mSubscriptionCount;
    public String mTid;
    public int mUserPayCount;

}
