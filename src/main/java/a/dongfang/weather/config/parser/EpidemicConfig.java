/*
 * Stores the epidemic switch as a boolean in the "epidemic_config" file; DEF_ACTIVE is the value
 * written when parsing falls back.
 */
package a.dongfang.weather.config.parser;

import lib.prefs.config.annotation.ConfigSetter;
import lib.prefs.config.annotation.ConfigFile;
import lib.prefs.config.annotation.ConfigGetter;

@ConfigFile(name = "epidemic_config")
public interface EpidemicConfig {

    boolean DEF_ACTIVE = false;

    String SWITCH = "epidemic_switch";

    @ConfigGetter(key = SWITCH)
    boolean isOn();

    @ConfigSetter(key = SWITCH)
    void saveActive(boolean active);
}
