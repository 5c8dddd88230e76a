/*
 * Data holder that extends ThemeBaseBean with a designer's id, name, email, portrait URL, sex and
 * list of themes, plus a nested VIP subscription record that holds one token.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.theme.bean.ThemeBaseBean;

import java.util.List;

public class ThemeDesignerBaseBean extends ThemeBaseBean {
    public static final long serialVersionUID = 8477892409791462031L;
    public int mDesignerid;
    public List<ThemeBaseBean> mDesignerThemesInfos;
    public String mEmail;
    public String mName;
    public String mPortraiturl;
    public int mSex;
    public VipSubscriptionExtInfo mVipExtInfo;

    public static class VipSubscriptionExtInfo {
        public static final long serialVersionUID = 1800755147736441712L;
        public int mToken;
    }
}
