package a.dongfang.weather.theme.fragment;

import android.content.Context;

/**
 * What hosts a ThemePage.
 */
public interface ThemePageHost {

    Context getContext();
}
