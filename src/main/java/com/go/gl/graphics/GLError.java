package com.go.gl.graphics;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Reads the GL error flags. GL thread only.
 */
public class GLError {

    /**
     * Drains every pending error flag.
     */
    public static void clearGLError() {
        for (int i = 0; i < 16 && GLES20.glGetError() != GLES20.GL_NO_ERROR; i++) {
        }
    }

    /**
     * Drains the pending error flags.
     *
     * @return true if code was one of them
     */
    public static boolean checkGLError(int code) {
        boolean found = false;
        int error;
        for (int i = 0; i < 16 && (error = GLES20.glGetError()) != GLES20.GL_NO_ERROR; i++) {
            found |= error == code;
        }
        return found;
    }

    /**
     * Drains the pending error flags and logs each under tag.
     */
    public static void checkGLError(String tag) {
        int error;
        for (int i = 0; i < 16 && (error = GLES20.glGetError()) != GLES20.GL_NO_ERROR; i++) {
            Log.e("GLError", tag + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
