/*
 * Measures a frame so that height divided by width equals mProportion. One side is taken from the
 * incoming measure spec, the other is computed from it and forced exact. The setters request a new
 * layout, so each change takes effect on the next measure.
 */
package a.dongfang.weather.theme.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame of a fixed height to width proportion: the height follows the width, or with width
 * standard off the width follows the height.
 */
public class ProportionFrameLayout extends FrameLayout {

    /**
     * Height over width: 0.5 makes the frame half as tall as it is wide.
     */
    public float mProportion = 1f;
    public boolean mWidthStandard = true;
    public boolean mEnableProportion = true;

    public ProportionFrameLayout(Context context) {
        super(context);
    }

    public ProportionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProportion(float proportion) {
        mProportion = proportion;
        requestLayout();
    }

    public void setWidthStandard(boolean widthStandard) {
        mWidthStandard = widthStandard;
        requestLayout();
    }

    public void setEnableProportion(boolean enableProportion) {
        mEnableProportion = enableProportion;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A disabled frame, or a proportion of zero or less, measures as a plain FrameLayout; the
        // check also keeps the division below from dividing by zero.
        if (mEnableProportion && mProportion > 0) {
            if (mWidthStandard) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Example: width 600 with proportion 0.5 forces height 300; the product is
                // truncated toward zero.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mProportion), MeasureSpec.EXACTLY);
            } else {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Example: height 300 with proportion 0.5 forces width 600.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height / mProportion), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
