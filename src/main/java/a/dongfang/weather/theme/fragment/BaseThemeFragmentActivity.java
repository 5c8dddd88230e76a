/*
 * Implements FontManager for its subclasses by forwarding each of its three methods to the shared
 * instance from FontManagerImpl.getFontManager(); BaseThemeFragment.applyTypeface reaches these
 * through its host when the host is a FontManager.
 */
package a.dongfang.weather.theme.fragment;

import a.dongfang.weather.function.font.FontManager;
import a.dongfang.weather.function.font.FontManagerImpl;
import a.dongfang.weather.ui.BaseFragmentActivity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

/**
 * Base of the theme screens that host fragments; gives their views the app's typefaces.
 */
public abstract class BaseThemeFragmentActivity extends BaseFragmentActivity implements FontManager {

    @Override
    public Typeface getTypeface(Context context, int type, int style) {
        return FontManagerImpl.getFontManager().getTypeface(context, type, style);
    }

    @Override
    public void applyTypeface(View view, int type, int style) {
        FontManagerImpl.getFontManager().applyTypeface(view, type, style);
    }

    @Override
    public void applyTypeface(View view, int type, boolean isBold) {
        FontManagerImpl.getFontManager().applyTypeface(view, type, isBold);
    }
}
