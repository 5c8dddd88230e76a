/*
 * Draws a texture as a GL drawable: it keeps texture coordinates, wrap modes and a premultiplied
 * filter color. On each draw it picks a shader, fills a RenderContext with the canvas's final
 * matrix, then queues a shared renderable and pushes its vertex data. Lifetime is counted by
 * mReferenceCount: the constructor registers the drawable, and the clear that brings the count to
 * zero unregisters it and clears the texture.
 */
package com.go.gl.graphics;

import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;

import app.gl.render.TexturedMaskRenderer;

/**
 * Draws a texture over its bounds, optionally under a color filter or a shader wrapper.
 */
public class BitmapGLDrawable extends GLDrawable {
    /**
     * One renderer instance is shared by every BitmapGLDrawable; per-draw state is passed in the
     * RenderContext and in the vertex data pushed after it.
     */
    public static final Renderable sRenderable = new TexturedMaskRenderer();

    public Texture mTexture;
    /**
     * u, v of the strip vertices left-top, left-bottom, right-top, right-bottom.
     */
    public final float[] mTexCoords = { 0, 0, 0, 1, 1, 0, 1, 1 };
    /**
     * Wrap modes for u and v, pushed as two floats after the texture coordinates on each draw.
     */
    public final float[] mWrap = { GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE };
    /**
     * Premultiplied RGBA of the filter color, copied into every RenderContext; it stays all zero
     * until setColorFilter is called.
     */
    public final float[] mFilterColor = new float[4];

    public BitmapGLDrawable() {
        register();
    }

    public BitmapGLDrawable(BitmapDrawable drawable) {
        this();
        mTexture = BitmapTexture.createSharedTexture(drawable.getBitmap());
        mIntrinsicWidth = drawable.getIntrinsicWidth();
        mIntrinsicHeight = drawable.getIntrinsicHeight();
        // Bounds start at the bitmap drawable's intrinsic size, so the texture is drawn at that
        // size until the bounds are set again.
        setBounds(0, 0, mIntrinsicWidth, mIntrinsicHeight);
    }

    /**
     * Sets the texture drawn; the drawable takes it over and clears it on its own last clear.
     */
    public void setTexture(Texture texture) {
        mTexture = texture;
    }

    public void setIntrinsicSize(int width, int height) {
        mIntrinsicWidth = width;
        mIntrinsicHeight = height;
    }

    /**
     * Sets the texture coordinates of the bounds' edges.
     */
    public void setTexCoord(float left, float top, float right, float bottom) {
        // Indices 0 and 2 are the left vertices' u, 4 and 6 the right ones'; 1 and 5 are the top
        // v, 3 and 7 the bottom v. For example, setTexCoord(0, 0, 0.5f, 1) shows the left half of
        // the texture.
        final float[] t = mTexCoords;
        t[0] = t[2] = left;
        t[4] = t[6] = right;
        t[1] = t[5] = top;
        t[3] = t[7] = bottom;
    }

    @Override
    public void setColorFilter(int color, android.graphics.PorterDuff.Mode mode) {
        super.setColorFilter(color, mode);
        // Keeps the premultiplied form so that draw can copy it straight into the render context.
        GLCanvas.convertColorToPremultipliedFormat(color, mFilterColor, 0);
    }

    @Override
    public void draw(GLCanvas canvas) {
        draw(canvas, true);
    }

    @Override
    public void drawWithoutEffect(GLCanvas canvas) {
        draw(canvas, false);
    }

    public void draw(GLCanvas canvas, boolean effects) {
        if (mTexture == null) {
            return;
        }
        // Both alphas are on a 0-255 scale, so their product over 255*255 gives a 0-1 factor; for
        // example, 255 and 128 give about 0.502.
        final float alpha = mAlpha * canvas.getAlpha() / (255f * 255f);
        GLShaderProgram shader;
        // A shader wrapper wins first, then a color-filter shader, and otherwise the plain shader
        // at full alpha or the alpha shader below it; effects false skips the first two.
        if (effects && mShaderWrapper != null) {
            shader = mShaderWrapper;
        } else if (effects && mColorFilterMode != null && mColorFilterMode.ordinal() < TextureShader.ALPHA) {
            // Only the modes before ADD have a filter shader.
            shader = TextureShader.getShader(mColorFilterMode.ordinal());
        } else {
            shader = TextureShader.getShader(alpha >= 1 ? TextureShader.PLAIN : TextureShader.ALPHA);
        }
        // When no shader is found, nothing is queued.
        if (shader == null) {
            return;
        }
        final RenderContext rc = RenderContext.acquire();
        rc.shader = shader;
        rc.texture = mTexture;
        rc.alpha = alpha;
        System.arraycopy(mFilterColor, 0, rc.color, 0, 4);
        canvas.getFinalMatrix(rc);
        // Only a wrapper gets its onDraw hook, and it runs after the final matrix is already in
        // the context.
        if (shader == mShaderWrapper) {
            mShaderWrapper.onDraw(rc);
        }
        // Vertex data follows the queued renderable in this order: the renderable, the bounds
        // vertices, 8 texture coordinates, then 2 wrap values.
        canvas.addRenderable(sRenderable, rc);
        VertexBufferBlock.pushVertexData(sRenderable);
        pushBoundsVertex();
        VertexBufferBlock.pushVertexData(mTexCoords, 0, 8);
        VertexBufferBlock.pushVertexData(mWrap, 0, 2);
    }

    @Override
    public void clear() {
        // The guard keeps a count already at zero from going negative; only the call that reaches
        // zero unregisters the drawable and clears the texture it owns.
        if (mReferenceCount > 0 && --mReferenceCount == 0) {
            unregister();
            if (mTexture != null) {
                mTexture.clear();
                mTexture = null;
            }
        }
    }

    @Override
    public void yield() {
        // yield and onTextureInvalidate are passed on to the texture when there is one.
        if (mTexture != null) {
            mTexture.yield();
        }
    }

    @Override
    public void onTextureInvalidate() {
        if (mTexture != null) {
            mTexture.onTextureInvalidate();
        }
    }
}
