/*
 * Annotated preferences interface for the parsed upgrade info; each getter and setter pair shares
 * one key, so setAddress and getUrl write and read the same update_address value.
 */
package app.upgrade.config;

import prefs.store.api.annotation.PrefsFile;
import prefs.store.api.annotation.PrefsGet;
import prefs.store.api.annotation.PrefsPut;

@PrefsFile(name = "upgrade_config_sp")
public interface UpgradeConfig {


    @PrefsGet(key = "update_description")
    String getDescription();

    @PrefsPut(key = "update_description")
    void setDescription(String description);

    /**
     * Holds -1 when no valid config was parsed.
     */
    @PrefsGet(key = "update_version")
    int getVersion();

    @PrefsPut(key = "update_version")
    void setVersion(int versionCode);


    @PrefsGet(key = "update_address")
    String getUrl();

    @PrefsPut(key = "update_address")
    void setAddress(String address);


    @PrefsGet(key = "update_vn")
    String getVersionName();

    @PrefsPut(key = "update_vn")
    void setVersionName(String versionName);
}
