package a.dongfang.weather.function.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

/**
 * Gives text views the app's typefaces. type names the font family, style is a Typeface style.
 */
public interface FontManager {

    Typeface getTypeface(Context context, int type, int style);

    /**
     * Applies to the view, or to every text view inside it.
     */
    void applyTypeface(View view, int type, int style);

    void applyTypeface(View view, int type, boolean isBold);
}
