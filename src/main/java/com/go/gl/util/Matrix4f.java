package com.go.gl.util;

/**
 * A 4x4 matrix in column-major order.
 */
public class Matrix4f {
    public final float[] m = new float[16];

    public Matrix4f() {
        android.opengl.Matrix.setIdentityM(m, 0);
    }

    /**
     * Maps the point in (w = 1, with the perspective divide) into out; in and out may be the same.
     */
    public void transform(Vector3f in, Vector3f out) {
        final float x = in.x, y = in.y, z = in.z;
        final float w = m[3] * x + m[7] * y + m[11] * z + m[15];
        final float inv = w == 0 ? 1 : 1 / w;
        out.set((m[0] * x + m[4] * y + m[8] * z + m[12]) * inv,
                (m[1] * x + m[5] * y + m[9] * z + m[13]) * inv,
                (m[2] * x + m[6] * y + m[10] * z + m[14]) * inv);
    }
}
