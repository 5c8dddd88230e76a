package a.gau.go.launcherex.goweather.livewallpaper.util;

/**
 * Told while a theme's background scripts are read.
 */
public interface ILoadingBackgroundScriptListener {

    void onLoadingBackgroundScriptAllCompleted(String themeName);

    void onLoadingBackgroundScriptOneCompleted();
}
