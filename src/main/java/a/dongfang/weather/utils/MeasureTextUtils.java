package a.dongfang.weather.utils;

import android.graphics.Paint;

/**
 * Text measuring helpers for the charts.
 */
public class MeasureTextUtils {

    /**
     * Height of one line of text in the paint's current size, rounded up.
     */
    public static int measureHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
}
