package a.dongfang.weather.theme.themestore;

/**
 * Message between the store screens. Status 4: the second-level tab changed, mExtra is the new tab
 * as an Integer.
 */
public class ThemeStoreMsgEvent {

    public int mStatus;
    public Object mExtra;

    public ThemeStoreMsgEvent(int status, Object extra) {
        mStatus = status;
        mExtra = extra;
    }
}
