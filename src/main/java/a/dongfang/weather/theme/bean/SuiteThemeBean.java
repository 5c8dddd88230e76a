package a.dongfang.weather.theme.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The other themes of a theme's suite, as the store lists them.
 */
public class SuiteThemeBean {

    public List<ListDataBean> mSuitThemeBeans = new ArrayList<ListDataBean>();
}
