/*
 * Declares four persisted interstitial settings in the "interstitial_config" file: a switch and
 * three long values. Each getter takes a caller-supplied def argument. The key strings equal the
 * matching constants in IConfigParser: "switch", "show_times", "show_split_time" and
 * "newuser_delay".
 */
package a.dongfang.weather.config.parser;

import lib.prefs.config.annotation.ConfigSetter;
import lib.prefs.config.annotation.ConfigFile;
import lib.prefs.config.annotation.ConfigGetter;

@ConfigFile(name = "interstitial_config")
public interface InterstitialConfig {

    boolean DEF_ACTIVE = false;

    String SWITCH = "switch";
    String SHOW_TIMES = "show_times";
    String SHOW_SPLIT_TIME = "show_split_time";
    String NEWUSER_DELAY = "newuser_delay";

    @ConfigGetter(key = SWITCH)
    boolean isOn(boolean def);

    @ConfigSetter(key = SWITCH)
    void saveActive(boolean active);

    @ConfigGetter(key = SHOW_TIMES)
    long getTimes(long def);

    @ConfigSetter(key = SHOW_TIMES)
    void saveTimes(long times);

    @ConfigGetter(key = SHOW_SPLIT_TIME)
    long getSplit(long def);

    @ConfigSetter(key = SHOW_SPLIT_TIME)
    void saveSplit(long split);

    @ConfigGetter(key = NEWUSER_DELAY)
    long getNewUserDelay(long def);

    @ConfigSetter(key = NEWUSER_DELAY)
    void saveNewUserDelay(long after);

}
