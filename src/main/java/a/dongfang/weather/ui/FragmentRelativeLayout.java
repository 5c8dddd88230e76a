/*
 * RelativeLayout counterpart of FragmentFractionLayout with the same fields and logic. Fractional
 * X and Y place the view by its own width or height and notify a listener, alpha is forwarded to
 * the view, and scale X and Y are applied around the center while drawing. Its listener interface
 * takes this type, so the two listeners are not interchangeable.
 */
package a.dongfang.weather.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FragmentRelativeLayout extends RelativeLayout {

    public float mFractionX;
    public float mFractionY;
    public float mFractionAlpha = 1F;
    public float mFractionScaleX = 1F;
    public float mFractionScaleY = 1F;
    public OnLayoutTranslateListener onLayoutTranslateListener;

    public interface OnLayoutTranslateListener {

        void onLayoutTranslateX(FragmentRelativeLayout self, float fractionX);

        void onLayoutTranslateY(FragmentRelativeLayout self, float fractionY);
    }

    public FragmentRelativeLayout(Context context) {
        this(context, null);
    }

    public FragmentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.save();
        if (mFractionScaleX != 1 || mFractionScaleY != 1) {
            // getWidth() / 2 is integer division, so on odd sizes the pivot rounds down by half a
            // pixel. The save/restore keeps the scale off sibling views.
            canvas.scale(mFractionScaleX, mFractionScaleY, getWidth() / 2, getHeight() / 2);
        }
        super.draw(canvas);
        canvas.restoreToCount(count);
    }

    public float getFractionAlpha() {
        return mFractionAlpha;
    }

    public float getFractionScaleX() {
        return mFractionScaleX;
    }

    public float getFractionScaleY() {
        return mFractionScaleY;
    }

    public float getFractionX() {
        return mFractionX;
    }

    public float getFractionY() {
        return mFractionY;
    }

    public void setFractionAlpha(float fractionAlpha) {
        mFractionAlpha = fractionAlpha;
        setAlpha(mFractionAlpha);
    }

    public void setFractionScaleX(float fractionScaleX) {
        mFractionScaleX = fractionScaleX;
        invalidate();
    }

    public void setFractionScaleY(float fractionScaleY) {
        mFractionScaleY = fractionScaleY;
        invalidate();
    }

    public void setFractionX(float fractionX) {
        mFractionX = fractionX;
        setX(getWidth() > 0 ? getWidth() * fractionX : 0);
        if (onLayoutTranslateListener != null) {
            onLayoutTranslateListener.onLayoutTranslateX(this, fractionX);
        }
    }

    public void setFractionY(float fractionY) {
        mFractionY = fractionY;
        // A height of 300 with a fraction of 1 puts the view at y 300, one full height down. The
        // listener is told after the move and receives the fraction, not the pixel value.
        setY(getHeight() > 0 ? getHeight() * fractionY : 0);
        if (onLayoutTranslateListener != null) {
            onLayoutTranslateListener.onLayoutTranslateY(this, fractionY);
        }
    }

    public void setOnLayoutTranslateListener(OnLayoutTranslateListener listener) {
        onLayoutTranslateListener = listener;
    }
}
