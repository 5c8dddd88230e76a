/*
 * Stores the forecast switch and a link string in the "forecast_config" file through getter and
 * setter pairs bound to keys by annotation; DEF_ACTIVE is the fallback for the switch.
 */
package a.dongfang.weather.config.parser;

import lib.prefs.config.annotation.ConfigSetter;
import lib.prefs.config.annotation.ConfigFile;
import lib.prefs.config.annotation.ConfigGetter;

@ConfigFile(name = "forecast_config")
public interface ForecastConfig {

    boolean DEF_ACTIVE = false;

    String SWITCH = "forecast_switch";

    String LINK = "forecast_link";

    @ConfigGetter(key = SWITCH)
    boolean isOn();

    @ConfigSetter(key = SWITCH)
    void saveActive(boolean active);

    @ConfigGetter(key = LINK)
    String getLink();

    @ConfigSetter(key = LINK)
    void saveLink(String link);
}
