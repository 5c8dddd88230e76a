/*
 * A Glide bitmap transformation that repaints the source into a pooled ARGB bitmap of the same
 * size and rounds only the top-right corner, the single value CornerType has. transform builds the
 * shape from three pieces drawn with one shader paint. updateDiskCacheKey, equals and hashCode are
 * all built from radius, margin and corner type, so instances with equal values share Glide's
 * memory and disk cache entries.
 */
package a.dongfang.weather.utils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds one corner of the image with the given radius, inside a margin.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        TOP_RIGHT
    }

    public final int mRadius;
    public final int mMargin;
    public final CornerType mCornerType;

    /**
     * The context is not stored; only radius, margin and corner type affect the output.
     */
    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source's own size, so outWidth and outHeight play no part, and the
        // margin strips that nothing is drawn over stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A CLAMP shader paints the source 1:1 at the canvas origin, so each shape below shows
        // exactly the source pixels under it, with nothing scaled.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - mMargin;
        float bottom = height - mMargin;
        // TOP_RIGHT: a rounded square in that corner, the rest drawn square.
        canvas.drawRoundRect(new RectF(right - mRadius * 2, mMargin, right, mMargin + mRadius * 2), mRadius, mRadius, paint);
        // Example with width 100, height 80, margin 4 and radius 10, so right is 96 and bottom is
        // 76: the rounded square spans 76..96 by 4..24, this rect spans 4..86 by 4..76, and the
        // strip below it spans 86..96 by 14..76, leaving only the top-right corner curved.
        canvas.drawRect(new RectF(mMargin, mMargin, right - mRadius, bottom), paint);
        canvas.drawRect(new RectF(right - mRadius, mMargin + mRadius, right, bottom), paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Any new field that changes the drawing must go into this key, equals and hashCode, or
        // Glide would hand back images cached for other settings.
        messageDigest.update(("RoundedCornersTransformation" + mRadius + mMargin + mCornerType).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).mRadius == mRadius
                && ((RoundedCornersTransformation) o).mMargin == mMargin && ((RoundedCornersTransformation) o).mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        return ("RoundedCornersTransformation" + mRadius + mMargin + mCornerType).hashCode();
    }
}
