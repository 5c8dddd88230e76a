/*
 * TextView that removes the gap between the font's top line and its ascent by shifting the canvas
 * up before the normal draw.
 */
package a.dongfang.weather.function.weather.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 保证文字大小和字体精确的TextView
 *
 * 解决方案：对于ascent到top这段区域，用负数translate后，读取该textview实际占用尺寸的方式，就能完美展现。
 */

public class NoPaddingTextView extends AppCompatTextView {

    public boolean adjustTopForAscent = true;
    /**
     * Read from the paint on the first draw and reused afterwards.
     */
    public Paint.FontMetricsInt fontMetricsInt;

    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (adjustTopForAscent) {
            if (fontMetricsInt == null) {
                fontMetricsInt = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(fontMetricsInt);
            }

            // top lies at or above ascent (both negative), so the shift is zero or upward: top -30
            // and ascent -26 move the text up 4 px.
            canvas.translate(0, fontMetricsInt.top - fontMetricsInt.ascent);
        }
        super.onDraw(canvas);
    }
}
