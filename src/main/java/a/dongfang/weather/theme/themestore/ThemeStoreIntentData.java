package a.dongfang.weather.theme.themestore;

/**
 * What the store was opened with: the entrance it was opened from, the tabs to show first and the
 * city the user was looking at.
 */
public class ThemeStoreIntentData {

    public int mEntranceId;
    public int mFirstLevelTabId;
    public int mSecondLevelTabId;
    public String mCurrentCityId;
}
