package a.dongfang.weather.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The button that opens the side bar: three white bars across the padded area.
 */
public class SidebarIcon extends View {
    public Paint mPaint;
    /**
     * Bar thickness: 2 dp, converted to pixels in the constructor.
     */
    public float mBarHeight = 2f;

    public SidebarIcon(Context context) {
        this(context, null);
    }

    public SidebarIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mBarHeight = mBarHeight * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Bars at a quarter, half and three quarters of the padded height.
        for (int i = 1; i <= 3; i++) {
            float cy = top + height * i / 4f;
            canvas.drawRect(left, cy - mBarHeight / 2, right, cy + mBarHeight / 2, mPaint);
        }
    }
}
