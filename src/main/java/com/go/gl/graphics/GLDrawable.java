package com.go.gl.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws on a {@link GLCanvas}. It is reference counted: the last
 * {@link #clear()} releases its GL resources, {@link #yield()} frees them until the next draw.
 */
public abstract class GLDrawable extends Drawable implements TextureListener {
    public static final float[] sBoundsVertices = new float[12];

    protected int mIntrinsicWidth;
    protected int mIntrinsicHeight;
    protected int mReferenceCount = 1;
    public int mAlpha = 255;
    public int mColorFilterColor;
    public PorterDuff.Mode mColorFilterMode;
    public GLShaderWrapper mShaderWrapper;

    /**
     * Registers for context-loss notices ({@link #onTextureInvalidate()}).
     */
    public void register() {
        TextureManager.getInstance().registerTextureListener(this);
    }

    public void unregister() {
        TextureManager.getInstance().unRegisterTextureListener(this);
    }

    public abstract void draw(GLCanvas canvas);

    /**
     * Draws without the color filter and shader wrapper.
     */
    public void drawWithoutEffect(GLCanvas canvas) {
        draw(canvas);
    }

    /**
     * Drops one reference; the last one unregisters the drawable.
     */
    public void clear() {
        if (mReferenceCount > 0 && --mReferenceCount == 0) {
            unregister();
        }
    }

    public void yield() {
    }

    @Override
    public void onTextureInvalidate() {
    }

    public void setShaderWrapper(GLShaderWrapper wrapper) {
        mShaderWrapper = wrapper;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    /**
     * Draws the content filtered by color in the mode; a null mode removes the filter.
     */
    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        mColorFilterColor = color;
        mColorFilterMode = mode;
    }

    @Override
    public int getIntrinsicWidth() {
        return mIntrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mIntrinsicHeight;
    }

    /**
     * Pushes the bounds as 4 triangle-strip vertices (left-top, left-bottom, right-top,
     * right-bottom; y negated) to the vertex block.
     */
    protected void pushBoundsVertex() {
        final Rect bounds = getBounds();
        final float[] v = sBoundsVertices;
        v[0] = v[3] = bounds.left;
        v[6] = v[9] = bounds.right;
        v[1] = v[7] = -bounds.top;
        v[4] = v[10] = -bounds.bottom;
        VertexBufferBlock.pushVertexData(v, 0, 12);
    }

    /**
     * GL drawables draw on a {@link GLCanvas} only.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    /**
     * Android color filters don't apply; use {@link #setColorFilter(int, PorterDuff.Mode)}.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
