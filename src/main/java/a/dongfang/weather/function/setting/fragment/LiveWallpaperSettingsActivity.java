/*
 * Hosts the live-wallpaper settings screen by adding a BackgroundFragment and then the
 * DesktopWallpaperSettingsFragment to the same container, so the settings fragment is added after
 * the background. The window is set to a translucent pixel format, and the translucent-navigation
 * flag is cleared after the base class has finished creating the activity.
 */
package a.dongfang.weather.function.setting.fragment;

import android.support.v4.app.FragmentTransaction;

import a.dongfang.weather.R;
import a.dongfang.weather.function.background.ui.BackgroundFragment;
import a.dongfang.weather.theme.fragment.BaseThemeFragment;
import a.dongfang.weather.theme.fragment.BaseThemeFragmentActivity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

public class LiveWallpaperSettingsActivity extends BaseThemeFragmentActivity {
    @Override
    public void initFragments(FragmentTransaction ft) {
        BackgroundFragment backgroundFrag = new BackgroundFragment();
        BaseThemeFragment DesktopWallpaperSettingsFrag = new DesktopWallpaperSettingsFragment();
        // onNew is called before the fragment is added, as the settings fragment does for its own
        // child theme list.
        DesktopWallpaperSettingsFrag.onNew(this);
        ft.add(R.id.livewallpaper_settings_act_fragment_container, backgroundFrag,
                BackgroundFragment.class.getName());
        ft.add(R.id.livewallpaper_settings_act_fragment_container, DesktopWallpaperSettingsFrag,
                DesktopWallpaperSettingsFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public int getContentViewId() {
        return R.layout.livewallpaper_settings_act_layout;
    }
}
