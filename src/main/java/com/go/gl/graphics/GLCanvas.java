package com.go.gl.graphics;

import android.graphics.DrawFilter;
import android.graphics.PorterDuff;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.gl.render.RenderStates;
import app.gl.render.StencilClipRenderer;
import app.gl.render.StencilTestRenderer;

/**
 * Records drawing for the GL thread. Drawing code (UI thread) changes the matrix, alpha and state
 * here and adds {@link Renderable}s with their {@link RenderContext}; the frame's renderables are
 * replayed in order on the GL thread.
 * <p>
 * Space: world units are pixels, x to the right, y up, the view area at z = 0 spans x 0..width and
 * y -height..0, seen by a perspective camera at getCameraZ() in front of its center. The 2D methods
 * ({@link #translate(float, float)}, {@link #scale(float, float, float, float)},
 * {@link #rotate(float)}) take view coordinates (y down, clockwise degrees); the 3D methods take
 * world coordinates.
 */
public class GLCanvas {
    public static final float DEFAULT_CAMERA_Z = 1200;
    public static final float NEAR = 10;
    public static final int MAX_SAVE_DEPTH = 64;

    public final float[] mMatrixStack = new float[16 * MAX_SAVE_DEPTH];
    public int mMatrixTop;
    /**
     * left, right, bottom, top of the area seen at z = 0, then near and far distances.
     */
    public final float[] mProjection = new float[6];
    /**
     * Projection times camera.
     */
    public final float[] mViewProjectionMatrix = new float[16];
    public final float[] mFinalMatrix = new float[16];
    public final float[] mTemp = new float[32];
    public final float[] mOthoProjection = new float[6];
    public float mCameraZ = DEFAULT_CAMERA_Z;

    public int mAlpha = 255;
    public final int[] mViewport = new int[4];
    public boolean mClipRectMapToViewport;
    public boolean mBlend;
    public PorterDuff.Mode mBlendMode;
    public boolean mCullFace;
    public int mClearColor;
    public DrawFilter mDrawFilter;
    public boolean mLastFrameDropped;

    /**
     * The list the current frame is recorded into.
     */
    public RenderInfoNode mRenderInfo;

    /**
     * Run before and after a stencil quad (by CanvasQuadRenderer), and the stencil reference value
     * they share; GL thread.
     */
    public final Renderable mQuadPreRenderable = new StencilClipRenderer(this);
    public final Renderable mQuadPostRenderable = new StencilTestRenderer(this);
    public int mStencilRef;

    public static final Renderable sViewportRenderable = new ViewportRenderable();

    /**
     * Calls glViewport with the four values in the context's color.
     */
    public static class ViewportRenderable implements Renderable {
        @Override
        public void run(long time, RenderContext rc) {
            GLES20.glViewport((int) rc.color[0], (int) rc.color[1], (int) rc.color[2], (int) rc.color[3]);
        }
    }

    public GLCanvas() {
        Matrix.setIdentityM(mMatrixStack, 0);
    }

    /**
     * Starts recording a frame of width x height into node, with the default matrix, alpha,
     * camera, viewport and state (blending on in SRC_OVER, culling off).
     */
    public void beginFrame(RenderInfoNode node, int width, int height, boolean lastFrameDropped) {
        mRenderInfo = node;
        mLastFrameDropped = lastFrameDropped;
        mMatrixTop = 0;
        reset();
        mAlpha = 255;
        mDrawFilter = null;
        setOtho(width, height);
        setViewport(0, 0, width, height);
        mBlend = false;
        setBlend(true);
        mBlendMode = null;
        setBlendMode(PorterDuff.Mode.SRC_OVER);
        mCullFace = true;
        setCullFaceEnabled(false);
    }

    public void addRenderable(Renderable renderable, RenderContext context) {
        mRenderInfo.add(renderable, context);
    }

    public static Renderable getQuadPreRenderable(GLCanvas canvas) {
        return canvas.mQuadPreRenderable;
    }

    public static Renderable getQuadPostRenderable(GLCanvas canvas) {
        return canvas.mQuadPostRenderable;
    }

    public static int getStencilRef(GLCanvas canvas) {
        return canvas.mStencilRef;
    }

    public static void setStencilRef(GLCanvas canvas, int stencilRef) {
        canvas.mStencilRef = stencilRef;
    }

    // ---- matrix

    /**
     * Saves the matrix.
     *
     * @return the save count before this call, for {@link #restoreToCount(int)}
     */
    public int save() {
        if (mMatrixTop + 1 >= MAX_SAVE_DEPTH) {
            throw new IllegalStateException("GLCanvas save depth > " + MAX_SAVE_DEPTH);
        }
        System.arraycopy(mMatrixStack, mMatrixTop * 16, mMatrixStack, (mMatrixTop + 1) * 16, 16);
        return mMatrixTop++;
    }

    public void restore() {
        if (mMatrixTop > 0) {
            mMatrixTop--;
        }
    }

    public void restoreToCount(int count) {
        mMatrixTop = Math.max(0, Math.min(mMatrixTop, count));
    }

    /**
     * Sets the matrix to the identity.
     */
    public void reset() {
        Matrix.setIdentityM(mMatrixStack, mMatrixTop * 16);
    }

    public void translate(float x, float y) {
        Matrix.translateM(mMatrixStack, mMatrixTop * 16, x, -y, 0);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(mMatrixStack, mMatrixTop * 16, x, y, z);
    }

    public void scale(float sx, float sy) {
        Matrix.scaleM(mMatrixStack, mMatrixTop * 16, sx, sy, 1);
    }

    public void scale(float sx, float sy, float sz) {
        Matrix.scaleM(mMatrixStack, mMatrixTop * 16, sx, sy, sz);
    }

    /**
     * Scales about the view point (px, py).
     */
    public void scale(float sx, float sy, float px, float py) {
        translate(px, py);
        scale(sx, sy);
        translate(-px, -py);
    }

    /**
     * Rotates clockwise on the screen by degrees.
     */
    public void rotate(float degrees) {
        Matrix.rotateM(mMatrixStack, mMatrixTop * 16, -degrees, 0, 0, 1);
    }

    public void rotateAxisAngle(float degrees, float x, float y, float z) {
        Matrix.rotateM(mMatrixStack, mMatrixTop * 16, degrees, x, y, z);
    }

    /**
     * Rotates about x, then y, then z (degrees).
     */
    public void rotateEuler(float x, float y, float z) {
        final int offset = mMatrixTop * 16;
        Matrix.rotateM(mMatrixStack, offset, x, 1, 0, 0);
        Matrix.rotateM(mMatrixStack, offset, y, 0, 1, 0);
        Matrix.rotateM(mMatrixStack, offset, z, 0, 0, 1);
    }

    /**
     * Multiplies the matrix by the column-major matrix m at offset.
     */
    public void concat(float[] m, int offset) {
        Matrix.multiplyMM(mTemp, 0, mMatrixStack, mMatrixTop * 16, m, offset);
        System.arraycopy(mTemp, 0, mMatrixStack, mMatrixTop * 16, 16);
    }

    public void getMatrix(float[] out, int offset) {
        System.arraycopy(mMatrixStack, mMatrixTop * 16, out, offset, 16);
    }

    /**
     * Projection x camera x matrix, in an array reused by the next call.
     */
    public float[] getFinalMatrix() {
        Matrix.multiplyMM(mFinalMatrix, 0, mViewProjectionMatrix, 0, mMatrixStack, mMatrixTop * 16);
        return mFinalMatrix;
    }

    public void getFinalMatrix(RenderContext rc) {
        Matrix.multiplyMM(rc.matrix, 0, mViewProjectionMatrix, 0, mMatrixStack, mMatrixTop * 16);
    }

    // ---- alpha

    public int getAlpha() {
        return mAlpha;
    }

    public void setAlpha(int alpha) {
        mAlpha = Math.max(0, Math.min(alpha, 255));
    }

    public void multiplyAlpha(int alpha) {
        setAlpha(mAlpha * alpha / 255);
    }

    // ---- camera and viewport

    public void getProjection(float[] out) {
        System.arraycopy(mProjection, 0, out, 0, 6);
    }

    public void setProjection(float[] projection) {
        System.arraycopy(projection, 0, mProjection, 0, 6);
        final float left = projection[0], right = projection[1];
        final float bottom = projection[2], top = projection[3];
        final float near = projection[4], far = projection[5];
        final float cx = (left + right) * 0.5f;
        final float cy = (bottom + top) * 0.5f;
        final float s = near / mCameraZ;
        Matrix.frustumM(mTemp, 0, (left - cx) * s, (right - cx) * s, (bottom - cy) * s, (top - cy) * s, near, far);
        Matrix.setIdentityM(mTemp, 16);
        Matrix.translateM(mTemp, 16, -cx, -cy, -mCameraZ);
        Matrix.multiplyMM(mViewProjectionMatrix, 0, mTemp, 0, mTemp, 16);
    }

    /**
     * Sets the camera so that the width x height view area at z = 0 fills the viewport.
     */
    public void setOtho(int width, int height) {
        final float[] p = mOthoProjection;
        p[0] = 0;
        p[1] = width;
        p[2] = -height;
        p[3] = 0;
        p[4] = NEAR;
        p[5] = mCameraZ * 4;
        setProjection(p);
    }

    public float getCameraZ() {
        return mCameraZ;
    }

    public void getCameraWorldPosition(float[] out) {
        out[0] = (mProjection[0] + mProjection[1]) * 0.5f;
        out[1] = (mProjection[2] + mProjection[3]) * 0.5f;
        out[2] = mCameraZ;
    }

    public void getViewport(int[] out) {
        System.arraycopy(mViewport, 0, out, 0, 4);
    }

    public void setViewport(int[] viewport) {
        setViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    /**
     * Sets the GL viewport (window coordinates, bottom-up) for the following draws.
     */
    public void setViewport(int x, int y, int width, int height) {
        mViewport[0] = x;
        mViewport[1] = y;
        mViewport[2] = width;
        mViewport[3] = height;
        RenderContext rc = RenderContext.acquire();
        rc.color[0] = x;
        rc.color[1] = y;
        rc.color[2] = width;
        rc.color[3] = height;
        addRenderable(sViewportRenderable, rc);
    }

    /**
     * Set while drawing into a framebuffer whose viewport is not the window's.
     */
    public void setClipRectMapToViewport(boolean map) {
        mClipRectMapToViewport = map;
    }

    // ---- state

    public boolean isBlendEnabled() {
        return mBlend;
    }

    public void setBlend(boolean blend) {
        if (mBlend != blend) {
            mBlend = blend;
            addRenderable(RenderStates.getState(blend ? 14 : 15), null);
        }
    }

    public PorterDuff.Mode getBlendMode() {
        return mBlendMode;
    }

    /**
     * Sets the blend function for premultiplied colors that gives the mode (SRC_OVER for null and
     * for modes without a blend function).
     */
    public void setBlendMode(PorterDuff.Mode mode) {
        if (mode == null) {
            mode = PorterDuff.Mode.SRC_OVER;
        }
        if (mBlendMode == mode) {
            return;
        }
        mBlendMode = mode;
        int src;
        int dst;
        switch (mode) {
            case CLEAR: src = GLES20.GL_ZERO; dst = GLES20.GL_ZERO; break;
            case SRC: src = GLES20.GL_ONE; dst = GLES20.GL_ZERO; break;
            case DST: src = GLES20.GL_ZERO; dst = GLES20.GL_ONE; break;
            case DST_OVER: src = GLES20.GL_ONE_MINUS_DST_ALPHA; dst = GLES20.GL_ONE; break;
            case SRC_IN: src = GLES20.GL_DST_ALPHA; dst = GLES20.GL_ZERO; break;
            case DST_IN: src = GLES20.GL_ZERO; dst = GLES20.GL_SRC_ALPHA; break;
            case SRC_OUT: src = GLES20.GL_ONE_MINUS_DST_ALPHA; dst = GLES20.GL_ZERO; break;
            case DST_OUT: src = GLES20.GL_ZERO; dst = GLES20.GL_ONE_MINUS_SRC_ALPHA; break;
            case SRC_ATOP: src = GLES20.GL_DST_ALPHA; dst = GLES20.GL_ONE_MINUS_SRC_ALPHA; break;
            case DST_ATOP: src = GLES20.GL_ONE_MINUS_DST_ALPHA; dst = GLES20.GL_SRC_ALPHA; break;
            case XOR: src = GLES20.GL_ONE_MINUS_DST_ALPHA; dst = GLES20.GL_ONE_MINUS_SRC_ALPHA; break;
            case ADD: src = GLES20.GL_ONE; dst = GLES20.GL_ONE; break;
            case MULTIPLY: src = GLES20.GL_DST_COLOR; dst = GLES20.GL_ONE_MINUS_SRC_ALPHA; break;
            case SCREEN: src = GLES20.GL_ONE; dst = GLES20.GL_ONE_MINUS_SRC_COLOR; break;
            default: src = GLES20.GL_ONE; dst = GLES20.GL_ONE_MINUS_SRC_ALPHA; break;
        }
        RenderContext rc = RenderContext.acquire();
        rc.color[0] = src;
        rc.color[1] = dst;
        addRenderable(RenderStates.getState(17), rc);
    }

    public void setCullFaceEnabled(boolean enabled) {
        if (mCullFace != enabled) {
            mCullFace = enabled;
            addRenderable(RenderStates.getState(enabled ? 5 : 6), null);
        }
    }

    public int getClearColor() {
        return mClearColor;
    }

    public void setClearColor(int color) {
        mClearColor = color;
        RenderContext rc = RenderContext.acquire();
        convertColorToPremultipliedFormat(color, rc.color, 0);
        addRenderable(RenderStates.getState(20), rc);
    }

    /**
     * Clears the color and/or depth buffer of the current render target. The stencil buffer is
     * cleared by the stencil clip itself.
     */
    public void clearBuffer(boolean color, boolean depth, boolean stencil) {
        final int id = color ? (depth ? 11 : 8) : (depth ? 10 : 0);
        if (id != 0) {
            addRenderable(RenderStates.getState(id), null);
        }
    }

    public DrawFilter getDrawFilter() {
        return mDrawFilter;
    }

    public void setDrawFilter(DrawFilter filter) {
        mDrawFilter = filter;
    }

    /**
     * True when the previous recorded frame was replaced before the GL thread rendered it, so
     * content rendered over several frames must start again.
     */
    public boolean isLastFrameDropped() {
        return mLastFrameDropped;
    }

    /**
     * Writes argb as premultiplied r, g, b, a floats (0..1) at out[offset].
     */
    public static void convertColorToPremultipliedFormat(int argb, float[] out, int offset) {
        final float a = (argb >>> 24) / 255f;
        out[offset] = ((argb >>> 16) & 0xff) / 255f * a;
        out[offset + 1] = ((argb >>> 8) & 0xff) / 255f * a;
        out[offset + 2] = (argb & 0xff) / 255f * a;
        out[offset + 3] = a;
    }
}
