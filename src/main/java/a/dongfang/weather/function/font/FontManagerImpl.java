/*
 * Walks a view tree depth first, setting the typeface on each TextView it reaches; views that are
 * neither a TextView nor a ViewGroup are skipped.
 */
package a.dongfang.weather.function.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app ships no font files, so every font type is the system default family in the asked
 * style.
 */
public class FontManagerImpl implements FontManager {
    public static FontManagerImpl sInstance;

    /**
     * Created on the first call and then shared by every later caller.
     */
    public static FontManagerImpl getFontManager() {
        if (sInstance == null) {
            sInstance = new FontManagerImpl();
        }
        return sInstance;
    }

    @Override
    public Typeface getTypeface(Context context, int type, int style) {
        return Typeface.defaultFromStyle(style);
    }

    @Override
    public void applyTypeface(View view, int type, int style) {
        // TextView is checked first, so a matching view is styled itself and never walked as a
        // container; subclasses such as Button and EditText are covered too.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(getTypeface(view.getContext(), type, style));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), type, style);
            }
        }
    }

    @Override
    public void applyTypeface(View view, int type, boolean isBold) {
        applyTypeface(view, type, isBold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
