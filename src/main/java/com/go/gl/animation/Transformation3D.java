package com.go.gl.animation;

import android.opengl.Matrix;

import com.go.gl.util.Vector3f;

/**
 * A 3D transformation: a 4x4 column-major matrix in GL space (y up) and an alpha. The 2D setters
 * ({@link #setTranslate(float, float)}, {@link #setRotate(float, float, float)},
 * {@link #setScale(float, float, float, float)}) take view coordinates (y down, clockwise degrees)
 * like android.view.animation does; the 3D setters take GL coordinates. Every setter replaces the
 * matrix and keeps the alpha.
 */
public class Transformation3D {
    public final float[] mMatrix = new float[16];
    public float mAlpha;
    public final float[] mTemp = new float[32];

    public Transformation3D() {
        clear();
    }

    /**
     * Resets to the identity with alpha 1.
     */
    public Transformation3D clear() {
        Matrix.setIdentityM(mMatrix, 0);
        mAlpha = 1;
        return this;
    }

    public void set(Transformation3D t) {
        System.arraycopy(t.mMatrix, 0, mMatrix, 0, 16);
        mAlpha = t.mAlpha;
    }

    /**
     * Applies t after this transformation's own space: the matrix becomes this * t and the
     * alphas multiply.
     */
    public void compose(Transformation3D t) {
        Matrix.multiplyMM(mTemp, 0, mMatrix, 0, t.mMatrix, 0);
        System.arraycopy(mTemp, 0, mMatrix, 0, 16);
        mAlpha *= t.mAlpha;
    }

    /**
     * Writes the inverse matrix (and this alpha) into out.
     */
    public void invert(Transformation3D out) {
        Matrix.invertM(out.mMatrix, 0, mMatrix, 0);
        out.mAlpha = mAlpha;
    }

    public float[] getMatrix() {
        return mMatrix;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public Transformation3D setTranslate(float x, float y) {
        return setTranslate(x, -y, 0);
    }

    public Transformation3D setTranslate(float x, float y, float z) {
        Matrix.setIdentityM(mMatrix, 0);
        mMatrix[12] = x;
        mMatrix[13] = y;
        mMatrix[14] = z;
        return this;
    }

    public Transformation3D setRotate(float degrees) {
        Matrix.setRotateM(mMatrix, 0, -degrees, 0, 0, 1);
        return this;
    }

    public Transformation3D setRotate(float degrees, float px, float py) {
        setRotate(degrees);
        return pivot(px, -py, 0);
    }

    public Transformation3D setRotateAxisAngle(float degrees, float x, float y, float z) {
        Matrix.setRotateM(mMatrix, 0, degrees, x, y, z);
        return this;
    }

    public Transformation3D setRotateAxisAngle(float degrees, float x, float y, float z,
            float px, float py, float pz) {
        setRotateAxisAngle(degrees, x, y, z);
        return pivot(px, py, pz);
    }

    public Transformation3D setScale(float sx, float sy) {
        return setScale(sx, sy, 1);
    }

    public Transformation3D setScale(float sx, float sy, float sz) {
        Matrix.setIdentityM(mMatrix, 0);
        mMatrix[0] = sx;
        mMatrix[5] = sy;
        mMatrix[10] = sz;
        return this;
    }

    public Transformation3D setScale(float sx, float sy, float px, float py) {
        setScale(sx, sy, 1);
        return pivot(px, -py, 0);
    }

    public Transformation3D setScale(float sx, float sy, float sz, float px, float py, float pz) {
        setScale(sx, sy, sz);
        return pivot(px, py, pz);
    }

    /**
     * Turns the translation-free matrix M into T(p) * M * T(-p), so that p stays fixed.
     */
    public final Transformation3D pivot(float px, float py, float pz) {
        final float[] m = mMatrix;
        m[12] = px - (m[0] * px + m[4] * py + m[8] * pz);
        m[13] = py - (m[1] * px + m[5] * py + m[9] * pz);
        m[14] = pz - (m[2] * px + m[6] * py + m[10] * pz);
        return this;
    }

    /**
     * Maps the 3 floats at src[srcOffset] into dst[dstOffset], as a point (w = 1, translated) or
     * as a direction (w = 0). src and dst may be the same array.
     */
    public void mapVector(float[] src, int srcOffset, float[] dst, int dstOffset, int w) {
        final float[] t = mTemp;
        t[16] = src[srcOffset];
        t[17] = src[srcOffset + 1];
        t[18] = src[srcOffset + 2];
        t[19] = w;
        Matrix.multiplyMV(t, 20, mMatrix, 0, t, 16);
        dst[dstOffset] = t[20];
        dst[dstOffset + 1] = t[21];
        dst[dstOffset + 2] = t[22];
    }

    /**
     * Maps in by the inverse of this transformation into out, as a point (w = 1) or a direction
     * (w = 0). The offsets are not used.
     */
    public void inverseTransform(Vector3f in, int inOffset, Vector3f out, int outOffset, int w) {
        final float[] t = mTemp;
        Matrix.invertM(t, 0, mMatrix, 0);
        t[16] = in.x;
        t[17] = in.y;
        t[18] = in.z;
        t[19] = w;
        Matrix.multiplyMV(t, 20, t, 0, t, 16);
        out.set(t[20], t[21], t[22]);
    }
}
