package com.go.gl.math3d;

/**
 * A 4x4 matrix in column-major order, as OpenGL reads it.
 */
public class Matrix {
    public final float[] m = new float[16];

    /**
     * Creates a zero matrix; the argument is not used (the pool passes 0).
     */
    public Matrix(int unused) {
    }

    public float[] getValues() {
        return m;
    }

    /**
     * The inverse, from the geometry pool; a singular matrix gives a zero matrix.
     */
    public Matrix invert() {
        final Matrix result = GeometryPools.obtainMatrix();
        if (!android.opengl.Matrix.invertM(result.m, 0, m, 0)) {
            java.util.Arrays.fill(result.m, 0);
        }
        return result;
    }

    /**
     * Sets this matrix to the rotation of the unit quaternion q.
     */
    public Matrix setRotationQuaternion(Quaternion q) {
        final float x = q.x, y = q.y, z = q.z, w = q.w;
        m[0] = 1 - 2 * (y * y + z * z);
        m[1] = 2 * (x * y + z * w);
        m[2] = 2 * (x * z - y * w);
        m[4] = 2 * (x * y - z * w);
        m[5] = 1 - 2 * (x * x + z * z);
        m[6] = 2 * (y * z + x * w);
        m[8] = 2 * (x * z + y * w);
        m[9] = 2 * (y * z - x * w);
        m[10] = 1 - 2 * (x * x + y * y);
        m[3] = m[7] = m[11] = m[12] = m[13] = m[14] = 0;
        m[15] = 1;
        return this;
    }

    /**
     * Writes the rotation part of this matrix into q and returns q.
     */
    public Quaternion toQuaternion(Quaternion q) {
        final float trace = m[0] + m[5] + m[10];
        float x, y, z, w;
        if (trace > 0) {
            final float s = (float) Math.sqrt(trace + 1) * 2;
            w = 0.25f * s;
            x = (m[6] - m[9]) / s;
            y = (m[8] - m[2]) / s;
            z = (m[1] - m[4]) / s;
        } else if (m[0] > m[5] && m[0] > m[10]) {
            final float s = (float) Math.sqrt(1 + m[0] - m[5] - m[10]) * 2;
            w = (m[6] - m[9]) / s;
            x = 0.25f * s;
            y = (m[4] + m[1]) / s;
            z = (m[8] + m[2]) / s;
        } else if (m[5] > m[10]) {
            final float s = (float) Math.sqrt(1 + m[5] - m[0] - m[10]) * 2;
            w = (m[8] - m[2]) / s;
            x = (m[4] + m[1]) / s;
            y = 0.25f * s;
            z = (m[9] + m[6]) / s;
        } else {
            final float s = (float) Math.sqrt(1 + m[10] - m[0] - m[5]) * 2;
            w = (m[1] - m[4]) / s;
            x = (m[8] + m[2]) / s;
            y = (m[9] + m[6]) / s;
            z = 0.25f * s;
        }
        return q.set(x, y, z, w);
    }
}
