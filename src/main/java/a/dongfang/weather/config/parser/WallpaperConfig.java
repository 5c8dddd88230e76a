/*
 * Persists one boolean under "wallpaper_daemon" in the "wallpaper_config" file. The getter takes a
 * caller-supplied def argument, and the parser writes DEF_ACTIVE on fallback.
 */
package a.dongfang.weather.config.parser;

import lib.prefs.config.annotation.ConfigSetter;
import lib.prefs.config.annotation.ConfigFile;
import lib.prefs.config.annotation.ConfigGetter;

@ConfigFile(name = "wallpaper_config")
public interface WallpaperConfig {

    boolean DEF_ACTIVE = false;


    String WALLPAPER_DAEMON = "wallpaper_daemon";

    @ConfigGetter(key = WALLPAPER_DAEMON)
    boolean getWallpaperDaemon(boolean b);

    @ConfigSetter(key = WALLPAPER_DAEMON)
    void setWallpaperDaemon(boolean active);
}
