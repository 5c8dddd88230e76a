/*
 * Parses the upgrade config JSON and writes its fields into the preference-backed UpgradeConfig,
 * falling back to blank strings and version -1 when there is nothing it can parse.
 */
package app.upgrade.config;

import app.update.DebugLog;
import app.update.UpdateSdk;
import app.update.fetch.Marker;
import app.update.fetch.ServiceLocator;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 升级配置解析
 */
public class ConfigParser implements Marker {

    /**
     * 解析升级配置并保存，配置为空或解析失败时保存默认值
     *
     * @param config 配置 json
     */
    public void parse2(String config) {
        DebugLog.log("upgrade_sdk_ConfigManager", "parse() called with: " + "config = [" + config + "]");
        if (TextUtils.isEmpty(config)) {
            saveDefault2();
        } else {
            try {
                // Only the first element of the "i" array is used; a missing key, an empty array
                // or text that is not a JSON object throws, and the catch then stores the
                // defaults.
                JSONArray configArray = new JSONObject(config).getJSONArray("i");
                JSONObject firstConfig = configArray.getJSONObject(0);
                UpgradeConfig upgradeConfig = ServiceLocator.create(UpgradeConfig.class);
                upgradeConfig.setDescription(firstConfig.optString("update_description"));
                // optInt gives -1 when the version is absent, the same value that saveDefault2
                // writes.
                upgradeConfig.setVersion(firstConfig.optInt("update_version", -1));
                upgradeConfig.setAddress(firstConfig.optString("update_address"));
                upgradeConfig.setVersionName(firstConfig.optString("update_vn"));
            } catch (Exception e) {
                if (UpdateSdk.isDebug()) {
                    e.printStackTrace();
                }
                saveDefault2();
            }
        }
    }

    public void saveDefault2() {
        DebugLog.log("upgrade_sdk_ConfigManager", "saveDefault() called with: ");
        UpgradeConfig upgradeConfig = ServiceLocator.create(UpgradeConfig.class);
        upgradeConfig.setDescription("");
        upgradeConfig.setVersion(-1);
        upgradeConfig.setAddress("");
        upgradeConfig.setVersionName("");
    }
}
