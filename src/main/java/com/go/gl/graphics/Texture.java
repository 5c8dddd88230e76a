package com.go.gl.graphics;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.render.TextureLoadedProcessor;

import com.go.gl.util.FastQueue;

/**
 * A GL texture whose pixels come from {@link #onLoad()}, uploaded on the first {@link #bind()}
 * on the GL thread. State 0: no GL texture; 3: uploaded and ready.
 */
public abstract class Texture implements TextureListener, GLClearable {

    /**
     * Textures uploaded with a {@link #loadedListener}, waiting for {@link #processLoadedTextures()}.
     */
    public static final FastQueue<Texture> sLoadedTextures = new FastQueue<Texture>(256);
    public static final TextureLoadedProcessor sLoadedProcessor = new TextureLoadedProcessor();
    public static final int[] sIds = new int[1];

    protected int width;
    protected int height;
    protected int paddedWidth;
    protected int paddedHeight;
    protected int state;
    protected int textureId;
    protected float uScale = 1;
    protected float vScale = 1;
    protected float texCoordLeft;
    protected float texCoordTop;
    protected float texCoordRight = 1;
    protected float texCoordBottom = 1;

    public TextureLoadedListener loadedListener;

    protected Texture() {
    }

    /**
     * Gives the pixels to upload, or null when there are none.
     */
    public abstract Bitmap onLoad();

    /**
     * Binds the texture to GL_TEXTURE_2D, uploading it first if needed. GL thread only.
     *
     * @return false when there is nothing to bind
     */
    public boolean bind() {
        if (state == 3) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLState.textureWrapS = GLState.textureWrapT = 0;
            return true;
        }
        Bitmap bitmap = onLoad();
        if (bitmap == null || bitmap.isRecycled() || !createTexture(false)) {
            return false;
        }
        synchronized (bitmap) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        width = paddedWidth = bitmap.getWidth();
        height = paddedHeight = bitmap.getHeight();
        state = 3;
        if (loadedListener != null) {
            synchronized (sLoadedTextures) {
                sLoadedTextures.pushBack(this);
            }
        }
        return true;
    }

    /**
     * Creates an empty RGBA texture of w x h (a render target), bound and ready.
     */
    public boolean generateVoidTexture(boolean wrap, int w, int h) {
        if (!createTexture(wrap)) {
            return false;
        }
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        state = 3;
        return true;
    }

    public final boolean createTexture(boolean wrap) {
        GLES20.glGenTextures(1, sIds, 0);
        textureId = sIds[0];
        if (textureId == 0) {
            return false;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLState.textureWrapS = GLState.textureWrapT = 0;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        final int mode = wrap ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, mode);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, mode);
        return true;
    }

    /**
     * Textures are uploaded at their own size without mipmaps (GLES 2.0 allows any size with
     * clamped edges), so texture coordinates need no padding.
     */
    public boolean isMipMapEnabled() {
        return false;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void clear() {
        TextureRecycler.recycleTextureDeferred(this);
    }

    @Override
    public void yield() {
        TextureRecycler.yieldTextureDeferred(this);
    }

    @Override
    public void onClear() {
        onYield();
    }

    /**
     * Deletes the GL texture; the next bind uploads it again.
     */
    @Override
    public void onYield() {
        if (textureId != 0) {
            sIds[0] = textureId;
            GLES20.glDeleteTextures(1, sIds, 0);
        }
        onTextureInvalidate();
    }

    @Override
    public void onTextureInvalidate() {
        textureId = 0;
        state = 0;
    }

    /**
     * Writes the texture size for w x h into out, rounded up to powers of two if pow2.
     */
    public static void solvePaddedSize(int w, int h, int[] out, boolean pow2) {
        out[0] = pow2 ? Shared.nextPowerOf2(w) : w;
        out[1] = pow2 ? Shared.nextPowerOf2(h) : h;
    }

    /**
     * Tells the loaded listeners of the textures uploaded since the last call.
     */
    public static void processLoadedTextures() {
        synchronized (sLoadedTextures) {
            sLoadedTextures.process(sLoadedProcessor);
        }
    }
}
