package a.dongfang.weather.mars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A panel that draws mFrontBitmap over its background, stretched to mRect with the same alpha.
 */
public class XFramePanel extends XPanel {

    /**
     * 前景图片
     */
    public Bitmap mFrontBitmap;
    /**
     * 是否是按比例缩放的
     */
    public boolean mIsFitCenter = false;

    public XFramePanel(Context context, int x, int y, int width, int height, Bitmap bgBitmap,
                       Bitmap congBitmap, int sceneWidth, int sceneHeight) {
        super(context, x, y, width, height, bgBitmap, sceneWidth, sceneHeight);
        mFrontBitmap = congBitmap;
    }

    /**
     * Grows the rect so the bitmap keeps its aspect ratio. width and height act as right and
     * bottom edges, since sizes are width - x and height - y. For example, rect 0,0,720,1000 with
     * a 1080x1920 bitmap gives target height 1280 and dValue 140, so the position becomes
     * (0,-140,720,1140).
     */
    private void fitCenter(Bitmap bitmap, int x, int y, int width, int height) {
        // 计算图片比例
        float scale = bitmap.getHeight() * 1.0f / bitmap.getWidth();
        int targetHeight = (int) ((width - x) * scale); // 当宽按比例缩放时，对应的高度值
        int subWidth = width - x;
        int subHeight = height - y;
        // 判断缩放后的高度是否超过预定高度（看是否超过）
        int dValue = (targetHeight - subHeight) / 2;
        // A positive dValue means the scaled height overflows, so the rect grows equally above and
        // below. Otherwise it widens to the left and right, or stays the same when dValue is 0.
        if (dValue > 0) {
            setPosition(x, y - dValue, width, height + dValue);
        } else {
            // 当高按比例缩放时，对应的宽度值
            int targetWidth = (int) ((bitmap.getWidth() * 1.0f / bitmap.getHeight()) * subHeight);
            dValue = (targetWidth - subWidth) / 2;
            setPosition(x - dValue, y, width + dValue, height);
        }
    }

    @Override
    public void layout(int x, int y, int width, int height) {
        // super.layout runs first; setPosition below then overrides the position.
        super.layout(x, y, width, height);
        if (mBgBitmap != null) {
            if (!mIsFitCenter) {
                setPosition(x, y, width, height);
            } else {
                fitCenter(mBgBitmap, x, y, width, height);
            }
        }

        if (mFrontBitmap != null) {
            if (!mIsFitCenter) {
                setPosition(x, y, width, height);
            } else {
                fitCenter(mFrontBitmap, x, y, width, height);
            }
        }
    }

    /**
     * @param canvas  needs to draw the panel.
     * @param x       x offset to left edge of parent container.
     * @param y       y offset to top edge of parent container.
     * @param scale   view scale to ratio.
     * @param curStep animator executes current step, indicate that the current
     *                animator whether execute to last step.
     * @param alpha   The current panel's alpha value. the valid alpha is in 0
     *                to 255.
     */
    @Override
    public void paintCurrentFrame(Canvas canvas, float x, float y, float scale, int curStep, int alpha) {
        super.paintCurrentFrame(canvas, x, y, scale, curStep, alpha);
        if (mFrontBitmap != null) {
            int oldAlpha = mPaint.getAlpha();
            mPaint.setAlpha(alpha);
            // A null source rect draws the whole bitmap scaled into mRect.
            canvas.drawBitmap(mFrontBitmap, null, mRect, mPaint);
            mPaint.setAlpha(oldAlpha);
        }
    }

    /**
     * it's similar to
     * {@link #paintCurrentFrame(Canvas, float, float, float, int, int)}.
     *
     * @param isDynamic indicate that whether need to painting a new frame.
     */
    @Override
    public void paintCurrentFrame(Canvas canvas, float x, float y, float scale, int curStep, int alpha,
                                  boolean isDynamic) {
        mIsDynamic = isDynamic;
        super.paintCurrentFrame(canvas, x, y, scale, curStep, alpha, isDynamic);
        if (mFrontBitmap != null) {
            int oldAlpha = mPaint.getAlpha();
            mPaint.setAlpha(alpha);
            canvas.drawBitmap(mFrontBitmap, null, mRect, mPaint);
            mPaint.setAlpha(oldAlpha);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        super.release();

        // 释放bitmap
        if (mFrontBitmap != null) {
            // The field is nulled only after this call recycles it.
            if (!mFrontBitmap.isRecycled()) {
                mFrontBitmap.recycle();
                mFrontBitmap = null;
            }
        }
    }

    /**
     * 设置图片是否是居中放大或缩小
     *
     * @param isFitCenter true按居中放大缩小，false非居中缩放
     */
    public void setIsFitCenter(boolean isFitCenter) {
        mIsFitCenter = isFitCenter;
    }
}
