package a.dongfang.weather.function.clockscreen.module;

import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * Colour helpers for the clock screen's tool buttons.
 */
public class ColorStateGenerate {

    /**
     * Blends the colour toward white by fraction (0 keeps it, 1 gives white).
     */
    public static int lighten(int color, float fraction) {
        int red = (int) (Color.red(color) + (255 - Color.red(color)) * fraction);
        int green = (int) (Color.green(color) + (255 - Color.green(color)) * fraction);
        int blue = (int) (Color.blue(color) + (255 - Color.blue(color)) * fraction);
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    /**
     * The pressed colour also shows the selected ("on") state.
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int disabled) {
        int[][] states = {
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {android.R.attr.state_focused},
                {-android.R.attr.state_enabled},
                {}
        };
        return new ColorStateList(states, new int[]{pressed, pressed, focused, disabled, normal});
    }
}
