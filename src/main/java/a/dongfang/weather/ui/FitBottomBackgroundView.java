/*
 * Fills the view with a bitmap scaled to the view's width and cropped so that its bottom part
 * stays visible. A resource id set through setBitmapResource is decoded lazily in onDraw at the
 * current view size, downsampled and in ALPHA_8. setBitmap instead takes a ready-made bitmap.
 * updateBackgroundConfig picks the source rectangle from the bitmap and view sizes.
 * onDetachedFromWindow recycles the bitmap, so the next draw decodes it again.
 */
package a.dongfang.weather.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FitBottomBackgroundView extends View {
    public Bitmap mBgBitmap;
    public Paint mPaint;
    public Rect mBmpBounds;
    public Rect mDrawingRect;
    public int mBmpId;
    public static final int MAX_INSAMPLE_SIZE = 6;


    public FitBottomBackgroundView(Context context) {
        super(context);
        this.mBmpBounds = new Rect();
        this.mDrawingRect = new Rect();
        this.mBmpId = -1;
        this.init();
    }

    public FitBottomBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mBmpBounds = new Rect();
        this.mDrawingRect = new Rect();
        this.mBmpId = -1;
        this.init();
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Grows the factor one step at a time until the width fits, then until the height fits,
        // and caps it at 6. Example: a 1080x1920 image for a 540x800 target stops at 2 for width
        // and reaches 3 for height.
        while (width / inSampleSize > reqWidth) {
            ++inSampleSize;
        }

        while (height / inSampleSize > reqHeight) {
            ++inSampleSize;
        }
        inSampleSize = Math.min(6, inSampleSize);
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight. The second pass decodes the pixels
        // with the computed factor.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private void init() {
        this.mPaint = new Paint(1);
    }

    private void updateBackgroundConfig() {
        if (this.mBgBitmap != null) {
            int viewWidth = this.getWidth();
            int viewHeight = this.getHeight();
            int bmpWidth = this.mBgBitmap.getWidth();
            int bmpHeight = this.mBgBitmap.getHeight();
            // Example: a 360x640 bitmap in a 720x800 view gives a scale of 0.5 and a source height
            // of 400. Rows 240 to 640 are then stretched over the whole view.
            float scale = (float) bmpWidth / (float) viewWidth;
            float removedBmpHeight = (float) viewHeight * scale;
            this.mBmpBounds.set(0, (int) ((float) bmpHeight - removedBmpHeight), bmpWidth, bmpHeight);
        }

    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.mBgBitmap != null && !this.mBgBitmap.isRecycled()) {
            this.mBgBitmap.recycle();
        }
        this.mBgBitmap = null;
    }

    public void onDraw(Canvas canvas) {
        // Decoding waits for a draw so that getWidth and getHeight hold the laid-out size, which
        // serves as the sampling target.
        if (this.mBgBitmap == null && this.mBmpId != -1) {
            int width = this.getWidth();
            int height = this.getHeight();
            this.mBgBitmap = decodeSampledBitmapFromResource(this.getResources(), this.mBmpId, width, height);
            this.updateBackgroundConfig();
        }

        if (this.mBgBitmap != null) {
            canvas.drawBitmap(this.mBgBitmap, this.mBmpBounds, this.mDrawingRect, this.mPaint);
        }

    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            this.mDrawingRect.set(0, 0, right - left, bottom - top);
            this.updateBackgroundConfig();
        }

    }

    public void setBitmap(Bitmap bmp) {
        if (bmp != null) {
            this.mBgBitmap = bmp;
            this.updateBackgroundConfig();
            this.invalidate();
        }

    }

    public void setBitmapResource(int resId) {
        this.mBmpId = resId;
        // The old bitmap is dropped without being recycled, and the new resource is decoded on the
        // next draw.
        this.mBgBitmap = null;
        this.invalidate();
    }
}
