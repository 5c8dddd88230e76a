/*
 * Draws a component's background bitmap through the two source/destination pairs in its region,
 * such as those XCycle fills, so a scrolling image is drawn in up to two pieces at the caller's
 * alpha. release recycles the bitmap, after which drawing is skipped.
 */
package a.dongfang.weather.mars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class XFrameComponent extends XComponent {

    public XFrameComponent(Context context, int x, int y, int width, int height, Bitmap bitmap, int sceneWidth, int sceneHeight) {
        super(context, x, y, width, height, bitmap, sceneWidth, sceneHeight);
    }

    /**
     * 画当前帧
     */
    @Override
    public void drawCurrentFrame(Canvas canvas, float scale, int curStep, int alpha) {
        if (mBgBitmap != null) {
            // The paint's alpha is saved and restored so that the caller's alpha applies only to
            // these draws.
            int oldAlpha = mPaint.getAlpha();
            mPaint.setAlpha(alpha);
            // An empty rectangle skips that piece, e.g. the sub pair when nothing wraps around.
            if (!mRegion.isDstRectEmpty() && !mRegion.isSrcRectEmpty()) {
                canvas.drawBitmap(mBgBitmap, mRegion.getSrcRect(), mRegion.getDstRect(), mPaint);
            }
            if (!mRegion.isSubSrcRectEmpty() && !mRegion.isSubDstRectEmpty()) {
                canvas.drawBitmap(mBgBitmap, mRegion.getSubSrcRect(), mRegion.getSubDstRect(), mPaint);
            }
            mPaint.setAlpha(oldAlpha);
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
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            // The field is nulled after recycling so later draws and releases skip the bitmap.
            mBgBitmap.recycle();
            mBgBitmap = null;
        }
    }
}
