package app.update;

import a.dongfang.weather.R;

/**
 * Texts of the upgrade check.
 */
public class UpgradeStrings {

    public static final int upgrade_latest_toast = R.string.upgrade_latest_toast;
    public static final int upgrade_downloading_toast = R.string.upgrade_downloading_toast;
    /**
     * Takes the new version name.
     */
    public static final int upgrade_dialog_title = R.string.upgrade_dialog_title;
    public static final int upgrade_network_error_toast = R.string.upgrade_network_error_toast;
}
