/*
 * Draws a nine-patch through a NinePatchTexture it owns, passing alpha, color filter and shader
 * wrapper on to it besides keeping them in the base drawable, and laying it out over each new
 * bounds. Its texture is released only when the last reference is cleared, and is yielded or
 * invalidated on request.
 */
package com.go.gl.graphics;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import app.gl.render.NinePatchTexture;

/**
 * Draws a nine-patch stretched over its bounds, through {@link NinePatchTexture}.
 */
public class NinePatchGLDrawable extends GLDrawable {
    public NinePatchTexture mNinePatch;

    public NinePatchGLDrawable(NinePatchDrawable drawable) {
        mNinePatch = new NinePatchTexture(drawable);
        mIntrinsicWidth = drawable.getIntrinsicWidth();
        mIntrinsicHeight = drawable.getIntrinsicHeight();
        register();
        // Starts at its intrinsic size, so a 40 x 20 nine-patch has bounds 0, 0, 40, 20 until they
        // are set otherwise.
        setBounds(0, 0, mIntrinsicWidth, mIntrinsicHeight);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mNinePatch.layoutToRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(GLCanvas canvas) {
        mNinePatch.draw(canvas);
    }

    @Override
    public void drawWithoutEffect(GLCanvas canvas) {
        mNinePatch.drawDefault(canvas);
    }

    @Override
    public boolean getPadding(Rect padding) {
        mNinePatch.getPadding(padding);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        mNinePatch.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        super.setColorFilter(color, mode);
        mNinePatch.setColorFilter(color, mode);
    }

    @Override
    public void setShaderWrapper(GLShaderWrapper wrapper) {
        super.setShaderWrapper(wrapper);
        mNinePatch.setShader(wrapper);
    }

    @Override
    public void clear() {
        // A count already at 0 stays 0; otherwise only the decrement that reaches 0 unregisters
        // and releases the texture, so with a count of 2 the second clear frees it.
        if (mReferenceCount > 0 && --mReferenceCount == 0) {
            unregister();
            mNinePatch.release();
        }
    }

    @Override
    public void yield() {
        mNinePatch.yieldTexture();
    }

    @Override
    public void onTextureInvalidate() {
        mNinePatch.onTextureInvalidate();
    }
}
