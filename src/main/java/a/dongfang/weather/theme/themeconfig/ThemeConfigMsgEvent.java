package a.dongfang.weather.theme.themeconfig;

/**
 * Message between the theme config screens. Status 1: a local theme was picked and is to be
 * applied; status 2: a theme was applied or selected, views showing the choice refresh. mExtra is
 * the InstalledGoWeatherThemeBean.
 */
public class ThemeConfigMsgEvent {

    public int mStatus;
    public Object mExtra;

    public ThemeConfigMsgEvent(int status, Object extra) {
        mStatus = status;
        mExtra = extra;
    }
}
