/*
 * Base for app dialogs that borrows font handling from the hosting activity when the activity
 * implements FontManager. Without it, both applyTypeface calls do nothing and getTypeface returns
 * null. showDialog sets the window's gravity, offset and size before showing it.
 */
package a.dongfang.weather.function.location.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.font.FontManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class CustomDialog extends Dialog implements FontManager {

    public FontManager mFontManager;

    public CustomDialog(Activity activity) {
        this(activity, R.style.custom_dialog);
    }

    public CustomDialog(Activity activity, int theme) {
        super(activity, theme);
        if (activity instanceof FontManager){
            mFontManager = (FontManager) activity;
        }
        // Touches outside the dialog don't dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void applyTypeface(View view, int primaryFont, boolean hasForeignNumber) {
        if (mFontManager != null){
            mFontManager.applyTypeface(view,primaryFont,hasForeignNumber);
        }

    }

    @Override
    public void applyTypeface(View view, int primaryFont, int primaryNumber) {
        if (mFontManager != null){
            mFontManager.applyTypeface(view,primaryFont,primaryNumber);
        }
    }

    @Override
    public Typeface getTypeface(Context context, int primaryFont, int primaryNumber) {
        if (mFontManager != null){
            return mFontManager.getTypeface(context,primaryFont,primaryNumber);
        }
        return null;
    }

    /**
     * x and y are offsets applied relative to the given gravity; width and height go straight into
     * the window layout params.
     */
    public void showDialog(int gravity, int x, int y, int width, int height) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(gravity);
        lp.x = x;
        lp.y = y;
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
        show();
    }
}
