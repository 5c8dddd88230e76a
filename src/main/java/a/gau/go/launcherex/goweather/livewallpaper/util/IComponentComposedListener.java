package a.gau.go.launcherex.goweather.livewallpaper.util;

import a.dongfang.weather.mars.XComponent;

/**
 * Gets the scene built from a background script, on the main thread.
 */
public interface IComponentComposedListener {

    void onComponentComposed(XComponent component, boolean show3D, int textColor, String iconManagerThemePkgName);
}
