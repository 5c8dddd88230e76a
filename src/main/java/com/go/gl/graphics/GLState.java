package com.go.gl.graphics;

import android.opengl.GLES20;

public class GLState {
    public static float clearR;
    public static float clearG;
    public static float clearA;
    public static float clearB;
    public static int textureWrapS;
    public static int textureWrapT;

    /**
     * Cached so that callers can read the current color and restore it.
     */
    public static void setClearColor(float r, float g, float b, float a) {
        clearR = r;
        clearG = g;
        clearB = b;
        clearA = a;
        GLES20.glClearColor(r, g, b, a);
    }

    /**
     * Skips the GL call when the value matches the last one set here. The cache starts at 0, and
     * each texture bind clears it, so the first call for a bound texture always reaches GL.
     */
    public static void setTextureWrap(int wrapS, int wrapT) {
        if (textureWrapS != wrapS) {
            textureWrapS = wrapS;
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrapS);
        }
        if (textureWrapT != wrapT) {
            textureWrapT = wrapT;
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrapT);
        }
    }
}
