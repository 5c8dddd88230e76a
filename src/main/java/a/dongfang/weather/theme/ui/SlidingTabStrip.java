/*
 * A horizontal row of tab views that draws an indicator bar under the selected tab, a bottom
 * border across the full width and, optionally, short dividers between tabs. The pager reports
 * position and offset through onViewPagerPageChanged, and onDraw interpolates the bar between the
 * current tab and the next one. Setters only store a value and invalidate, so all drawing happens
 * in onDraw.
 */
package a.dongfang.weather.theme.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tab titles over a ViewPager. It underlines the selected tab, sliding the line from
 * tab to tab while the pager scrolls, and draws a border along its bottom and, if wanted, dividers
 * between the tabs.
 */
public class SlidingTabStrip extends LinearLayout {

    public int mSelectedIndicatorThickness;
    public int[] mSelectedIndicatorColors = {Color.WHITE};
    public boolean mVerticalDividerVisible = true;
    /**
     * Translucent white; setBottomBorderColorAlpha changes only its alpha, and the dividers use
     * the same color.
     */
    public int mBottomBorderColor = Color.argb(0x26, 0xff, 0xff, 0xff);
    public int mBottomBorderThickness;
    public int mSelectedPosition;
    public float mSelectionOffset;
    public final Paint mPaint = new Paint();

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, and without this the indicator, dividers and
        // border would never be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // 3 dp for the indicator; the border stays at least 1 px even on low-density screens where
        // the truncated density is 0.
        mSelectedIndicatorThickness = (int) (3 * density);
        mBottomBorderThickness = Math.max(1, (int) density);
    }

    public void setSelectedIndicatorThickness(int thickness) {
        mSelectedIndicatorThickness = thickness;
        invalidate();
    }

    public void setVerticalDividerVisible(boolean visible) {
        mVerticalDividerVisible = visible;
        invalidate();
    }

    /**
     * One color per tab, repeated when there are fewer colors than tabs.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // The array must not be empty, because onDraw takes the position modulo its length.
        mSelectedIndicatorColors = colors;
        invalidate();
    }

    public void setBottomBorderColorAlpha(byte alpha) {
        // Masking with 0xff turns the signed byte into 0 to 255, so (byte) 0x80, which is -128,
        // gives alpha 128.
        mBottomBorderColor = Color.argb(alpha & 0xff, Color.red(mBottomBorderColor), Color.green(mBottomBorderColor),
                Color.blue(mBottomBorderColor));
        invalidate();
    }

    /**
     * @param positionOffset how far the pager has moved from the tab at position to the next one
     */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        // A position beyond the current tabs, for example before the children are added, skips the
        // indicator but still draws the border.
        if (childCount > 0 && mSelectedPosition < childCount) {
            View selected = getChildAt(mSelectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            int color = mSelectedIndicatorColors[mSelectedPosition % mSelectedIndicatorColors.length];
            // The bar slides only toward a next tab; on the last tab, or at offset 0, it sits
            // exactly under the selected tab.
            if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                View next = getChildAt(mSelectedPosition + 1);
                // Example: tab 0 spans 0 to 100, tab 1 spans 100 to 250, offset 0.4: left = 0.4 ×
                // 100 + 0.6 × 0 = 40, right = 0.4 × 250 + 0.6 × 100 = 160.
                left = mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left;
                right = mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right;
            }
            mPaint.setColor(color);
            canvas.drawRect(left, height - mSelectedIndicatorThickness, right, height, mPaint);
        }
        if (mVerticalDividerVisible) {
            mPaint.setColor(mBottomBorderColor);
            // One divider after every tab but the last, covering the middle half of the height and
            // as wide as the border is thick.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                canvas.drawRect(child.getRight(), height / 4, child.getRight() + mBottomBorderThickness,
                        height * 3 / 4, mPaint);
            }
        }
        // Drawn last, so the border paints over the lowest rows of the indicator bar.
        mPaint.setColor(mBottomBorderColor);
        canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mPaint);
    }
}
