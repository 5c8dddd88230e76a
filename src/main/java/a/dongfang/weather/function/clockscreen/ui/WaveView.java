/*
 * Draws a circular fill-level indicator: a translucent circle whose lower part is covered by two
 * filled sine-wave paths, with the level taken from a 0–100 progress value. A posted runnable
 * recomputes both paths about every 16 ms, shifting their phases, and invalidates the view. onDraw
 * draws the circle and the waves into an offscreen bitmap with SRC_IN, so the waves show only
 * inside the circle. onSizeChanged must run before the first draw because it creates that bitmap
 * and the wave geometry; showWaveAnimation starts the loop, and hideWaveAnimation or hiding the
 * window stops it.
 */
package a.dongfang.weather.function.clockscreen.ui;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    public int mProgress = 0;
    public int mContentWidth;
    public int mContentHeight;
    public int mRadius;
    public Paint mPaint;

    /**
     * Alpha 0x88 makes the circle background semi-transparent.
     */
    public static final int DEFAULT_BG_COLOR = 0x88dddddd;
    public static final int DEFAULT_ABOVE_WAVE_COLOR = (WeatherAppState.getColorCompat(R.color.orange));
    public static final int DEFAULT_BELOW_WAVE_COLOR = (WeatherAppState.getColorCompat(R.color.orange_dark));

    //波纹的高度
    public final int mWaveHeight = isInEditMode() ? 2 : ScreenSize.dp2px(1.4f);
    //上方波的颜色
    public int mAboveWaveColor = DEFAULT_ABOVE_WAVE_COLOR;
    //下方波的颜色
    public int mBlowWaveColor = DEFAULT_BELOW_WAVE_COLOR;
    public Paint mWavePaint = new Paint();
    public Bitmap mWaveBitmap;
    public Canvas mWaveCanvas;
    /**
     * Angular frequency in radians per pixel, 2π divided by mWaveLength, so one sine period spans
     * mWaveLength pixels.
     */
    public double mOmega;
    public Path mAboveWavePath = new Path();
    public Path mBlowWavePath = new Path();
    /**
     * Horizontal step in pixels between path vertices; a smaller step gives smoother waves but
     * more vertices.
     */
    public static final float X_SPACE = 20f;
    public float mWaveHz = 0.03f;
    /**
     * The wave length is the view width times this; at 1.2 about 0.83 of a period fits across the
     * width.
     */
    public float mWaveMultiple = 1.2f;
    public float mWaveLength;
    public float mAboveOffset = 0;
    /**
     * The lower wave starts at a different phase from the upper one; both then advance by the same
     * amount, so the gap between them stays constant.
     */
    public float mBlowOffset = mWaveHeight*0.2f;
    public int mLeft;
    public int mRight;
    public int mTop;
    public static final double PI2 = 2 * Math.PI;
    /**
     * SRC_IN keeps wave pixels only where the circle has already been drawn, which clips the waves
     * to the circle.
     */
    public Xfermode mWaveXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    public RectF mContentRectF = new RectF();
    public RefreshProgressRunnable mRefreshProgressRunnable;

    // 该方法来动态的改变路径

    /**
     * 计算路径
     */
    private void calculatePath() {
        mAboveWavePath.reset();
        mBlowWavePath.reset();

        getWaveOffset();

        float mTempY;
        float mCountTempY;
        // Progress 0 puts the level at the bottom and 100 at the top; with a content height of 200
        // and progress 30, mTop is 0.7 × 200 = 140.
        mCountTempY = (1 - mProgress / 100f);
        mTop = (int) (mContentHeight * mCountTempY);
        // Clamped so the wave band, which reaches 2 × mWaveHeight below mTop, never passes the
        // content bounds.
        mTop = Math.max(mWaveHeight,Math.min(mTop, mContentHeight - mWaveHeight));
        mTempY = mTop;

        mAboveWavePath.moveTo(mLeft, mTempY);
        // mRight already includes one extra X_SPACE, so the last vertex lands at or past the right
        // edge.
        for (float mX = 0; mX <= mRight; mX += X_SPACE) {
            // Because sin + 1 lies in 0..2, y ranges from mTop to mTop + 2 × mWaveHeight.
            mTempY =  (float) (mWaveHeight * Math.sin(mOmega * mX + mAboveOffset) + mWaveHeight) + mTop;
            mAboveWavePath.lineTo(mX, mTempY);
        }
        // Dropping to getBottom() and back to the left closes the area under the wave so FILL
        // paints it solid.
        mAboveWavePath.lineTo(mRight, getBottom());
        mAboveWavePath.lineTo(mLeft, getBottom());
        mAboveWavePath.close();

        mBlowWavePath.moveTo(mLeft, mTop);
        for (float mX = 0; mX <= mRight; mX += X_SPACE) {
            mTempY =  (float) (mWaveHeight * Math.sin(mOmega * mX + mBlowOffset) + mWaveHeight) + mTop;
            mBlowWavePath.lineTo(mX, mTempY);
        }
        mBlowWavePath.lineTo(mRight, getBottom());
        mBlowWavePath.lineTo(mLeft, getBottom());
        mBlowWavePath.close();
    }

    /**
     * Advances both phases by mWaveHz on each frame; at 0.03 rad every 16 ms, the waves move about
     * 1.9 rad per second.
     */
    private void getWaveOffset() {
        if (mBlowOffset > Float.MAX_VALUE) {
            mBlowOffset = 0;
        } else {
            mBlowOffset += mWaveHz;
        }

        if (mAboveOffset > Float.MAX_VALUE) {
            mAboveOffset = 0;
        } else {
            mAboveOffset += mWaveHz;
        }
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(DEFAULT_BG_COLOR);
        mWavePaint.setDither(true);
        mWavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mWavePaint.setAntiAlias(true);
        mRefreshProgressRunnable = new RefreshProgressRunnable();
    }

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * In-range values are stored unchanged; values outside 0..100 are clamped to 5..95, so -10
     * becomes 5 and 150 becomes 95. No redraw happens here, and the next animation frame picks up
     * the new value.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        if (progress < 0 || progress > 100) {
            this.mProgress = Math.max(5, Math.min(95, progress));
        }
    }

    public void hideWaveAnimation() {
        removeCallbacks(mRefreshProgressRunnable);
    }

    /**
     * Removing first keeps a single runnable chain queued, so repeated calls do not speed up the
     * animation.
     */
    public void showWaveAnimation() {
        removeCallbacks(mRefreshProgressRunnable);
        post(mRefreshProgressRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing to transparent drops the previous frame so that SRC_IN sees only this frame's
        // circle.
        mWaveBitmap.eraseColor(Color.parseColor("#00000000"));

        // 此处加入波纹的绘制
        mWaveCanvas.drawCircle(mContentWidth / 2f, mContentHeight / 2f, mRadius, mPaint);

        // The lower wave is painted first and the upper wave over it.
        mWavePaint.setXfermode(mWaveXfermode);

        mWavePaint.setColor(mBlowWaveColor);
        mWaveCanvas.drawPath(mBlowWavePath, mWavePaint);

        mWavePaint.setColor(mAboveWaveColor);
        mWaveCanvas.drawPath(mAboveWavePath, mWavePaint);

        canvas.save();
        // The bitmap is content-sized, so it is offset by the padding.
        canvas.translate(getPaddingLeft(),getPaddingTop());
        canvas.drawBitmap(mWaveBitmap,0,0,null);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mContentWidth = w - getPaddingLeft() - getPaddingRight();
        mContentHeight = h - getPaddingBottom() - getPaddingTop();
        // Half the smaller content side, so the circle fits both dimensions.
        mRadius = (int) Math.max(0, Math.min(mContentWidth, mContentHeight) / 2f);
        mWaveLength = getWidth() * mWaveMultiple;
        mOmega = PI2 / mWaveLength;
        mLeft = getPaddingLeft();
        mRight = (int) (getWidth() - getPaddingRight() + X_SPACE);
        mContentRectF.set(getPaddingLeft(), getPaddingTop(),getPaddingLeft() + mContentWidth, getPaddingTop() + mContentHeight);
        // A new bitmap is made on each size change; Bitmap.createBitmap throws if the content
        // width or height is not positive.
        mWaveBitmap=Bitmap.createBitmap(mContentWidth, mContentHeight, Bitmap.Config.ARGB_8888);
        mWaveCanvas = new Canvas(mWaveBitmap);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The loop is only stopped here; a caller must invoke showWaveAnimation again once the
        // window is visible.
        if (visibility != VISIBLE) {
            removeCallbacks(mRefreshProgressRunnable);
        }
    }

    public void setAboveWaveColor(int mAboveWaveColor) {
        // Neither color setter invalidates; a new color appears on the next frame that is drawn.
        if (this.mAboveWaveColor != mAboveWaveColor) {
            this.mAboveWaveColor = mAboveWaveColor;
        }
    }

    public void setBlowWaveColor(int mBlowWaveColor) {
        if (this.mBlowWaveColor != mBlowWaveColor) {
            this.mBlowWaveColor = mBlowWaveColor;
        }
    }

    private class RefreshProgressRunnable implements Runnable {
        @Override
        public void run() {
            long start = System.currentTimeMillis();
            calculatePath();
            invalidate();
            // Aims at 16 ms per frame: if calculation took 5 ms the next run waits 11 ms, and if
            // it took longer than 16 ms it is posted with no delay.
            long gap = 16 - (System.currentTimeMillis() - start);
            postDelayed(this, gap < 0 ? 0 : gap);
        }
    }
}
