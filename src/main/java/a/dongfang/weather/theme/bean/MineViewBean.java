package a.dongfang.weather.theme.bean;

/**
 * What the "mine" views of a controller show: parallel arrays, index i of each describing one
 * tab, plus the picture of the trailing "more themes" cell.
 */
public class MineViewBean {

    public int[] mThemeTypeList;
    public int[] mTabIdList;
    public int[] mIconDefaultRes;
    public int[] mIconLightRes;
    public int[] mTitleRes;
    public int mTitleLightColor;
    public int mMoreThemeRes;

    public void setThemeTypeList(int[] themeTypeList) {
        mThemeTypeList = themeTypeList;
    }

    public void setTabIdList(int[] tabIdList) {
        mTabIdList = tabIdList;
    }

    public void setIconDefaultRes(int[] iconDefaultRes) {
        mIconDefaultRes = iconDefaultRes;
    }

    public void setIconLightRes(int[] iconLightRes) {
        mIconLightRes = iconLightRes;
    }

    public void setTitleRes(int[] titleRes) {
        mTitleRes = titleRes;
    }

    public void setTitleLightColor(int titleLightColor) {
        mTitleLightColor = titleLightColor;
    }

    public int getMoreThemeRes() {
        return mMoreThemeRes;
    }

    public void setMoreThemeRes(int moreThemeRes) {
        mMoreThemeRes = moreThemeRes;
    }
}
