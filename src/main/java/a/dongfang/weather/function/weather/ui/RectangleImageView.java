/*
 * Draws one rounded white bar, anchored to the bottom and centred, with its value text just above
 * it. onLayout computes the content size and bar rectangle from the padding. onDraw recomputes the
 * bar top each frame as mHeight minus mAutoHeight times mFaction, so setFaction changes the filled
 * share and setRectMaxHeight changes the full-scale height. onLayout has to run before onDraw,
 * which reuses the mRect that onLayout creates.
 */
package a.dongfang.weather.function.weather.ui;

import app.common.util.display.ScreenSize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class RectangleImageView extends View {
    public GradientDrawable drawable;
    public Paint mPaintText;
    public Rect mRect;
    public int mDefaultWidth = 0;
    public int mDefaultHeight = 0;
    public int mCurrentTop;
    public int mPaddingBottom;
    public int mPaddingLeft;
    public int mPaddingRight;
    public int mPaddingTop;
    public int mHeight = ScreenSize.dpToPx(mDefaultWidth);
    public int mWidth = ScreenSize.dpToPx(mDefaultWidth);
    public int mRectWidth = ScreenSize.dpToPx(9);
    public int mAutoHeight = RECT_MAX_HEIGHT;
    public int mTextRectMargin = ScreenSize.dpToPx(8);
    public String mValue = "100%";
    public float mFaction = 1;
    public int mTextX;
    public int mTextY;
    /**
     * Full-scale bar height of 90 dp, also used by PrecipitationUnit as the resting value of its
     * bounce.
     */
    public static final int RECT_MAX_HEIGHT = ScreenSize.dpToPx(90);


    public RectangleImageView(Context context) {
        super(context);
        init();
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        drawable = new GradientDrawable();
        drawable.setColor(0xFFFFFFFF);
        drawable.setCornerRadius(ScreenSize.dpToPx(3));
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setTextSize(ScreenSize.dpToPx(10));
        mPaintText.setColor(0xFFFFFFFF);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(mPaddingLeft, mPaddingTop);
        // With a content height of 200 px, mAutoHeight of 270 px and a fraction of 0.5, the top is
        // 65 px; a fraction of 0 puts the top at the bottom, giving an empty bar.
        mCurrentTop = (int) (mHeight - mAutoHeight * mFaction);
        mRect.top = mCurrentTop;
        // The text baseline sits mTextRectMargin above the bar top, so the label moves with the
        // bar.
        mTextY = mCurrentTop - mTextRectMargin;
        canvas.drawText(mValue, mTextX, mTextY, mPaintText);
        drawable.setBounds(mRect);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mWidth = getWidth() - mPaddingLeft - mPaddingRight;
        mHeight = getHeight() - mPaddingTop - mPaddingBottom;
        // Centres the 9 dp bar; a 40 px content width and a 27 px bar give a left edge of 6 px.
        int l = (mWidth - mRectWidth) / 2;
        int t = mCurrentTop;
        int r = l + mRectWidth;
        int b = mHeight;
        mRect = new Rect(l, t, r, b);
        // The text starts 2 dp left of the bar's left edge.
        mTextX = (mWidth - mRectWidth) / 2 - ScreenSize.dpToPx(2);
        mTextY = mCurrentTop - mTextRectMargin;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(ScreenSize.measureSize(widthMeasureSpec, mDefaultWidth), ScreenSize.measureSize(heightMeasureSpec, mDefaultHeight));
        // The measured size is kept as the default for the next measure pass.
        mDefaultHeight = getMeasuredHeight();
        mDefaultWidth = getMeasuredWidth();
    }

    public void setFaction(float f) {
        mFaction = f;
        // postInvalidate lets these setters be called from any thread, including the animator
        // callback.
        postInvalidate();
    }

    public void setRectMaxHeight(int h) {
        mAutoHeight = h;
        postInvalidate();
    }

    public void setValue(String value) {
        if (value == null) {
            return;
        }
        mValue = value;
        postInvalidate();
    }
}
