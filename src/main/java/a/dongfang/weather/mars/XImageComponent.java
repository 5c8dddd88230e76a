/*
 * Draws a component's background bitmap through its matrix transform. The paint alpha is the
 * matrix's alpha times the caller's alpha, and a fully transparent result skips drawing. release
 * recycles the bitmap.
 */
package a.dongfang.weather.mars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class XImageComponent extends XComponent {
    public static final int MAX_ALPHA = 255;

    public XImageComponent(Context context, int x, int y, int width, int height, Bitmap bitmap, int sceneWidth, int sceneHeight) {
        super(context, x, y, width, height, bitmap, sceneWidth, sceneHeight);
    }

    /**
     * @param alpha 其值的有效区间为[0~255]
     */
    @Override
    public void drawCurrentFrame(Canvas canvas, float scale, int curStep, int alpha) {

        // Dividing by 255 and multiplying by MAX_ALPHA cancel out, so this is the matrix alpha
        // times alpha; a matrix alpha of 0.5 and alpha 200 give 100.
        mPaint.setAlpha((int) (mMatrix.getAlpha() * (alpha / 255.0f * MAX_ALPHA)));
        // A zero result skips the draw call entirely.
        if (0 == mPaint.getAlpha()) {
            return;
        } else {
            if (mBgBitmap != null) {
                canvas.drawBitmap(mBgBitmap, mMatrix.getMatrix(), mPaint);
            }
        }
    }

    /**
     * 是否包含模糊图片
     */
    @Override
    public boolean isContainBlurBitmap() {
        if (getBlurBitmap() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void release() {
        // 释放bitmap
        if (mBgBitmap != null) {
            if (!mBgBitmap.isRecycled()) {
                mBgBitmap.recycle();
                mBgBitmap = null;
            }
        }
    }

}
