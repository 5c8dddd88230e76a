// Stand-in for the GL library's native helper (NdkUtil in its JNI library, which is not part of
// the sources): the screenshot is read with GLES20.glReadPixels in Java instead.
package com.go.gl.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NdkUtil {

    /**
     * Copies the w x h pixels at (x, y) of the bound framebuffer (GL coordinates, bottom-up) into
     * bitmap, an ARGB_8888 bitmap of that size, top row first. GL thread only.
     */
    public static void saveScreenshotBitmap(int x, int y, int w, int h, Bitmap bitmap) {
        final int stride = w * 4;
        ByteBuffer pixels = ByteBuffer.allocateDirect(stride * h).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        ByteBuffer flipped = ByteBuffer.allocateDirect(stride * h).order(ByteOrder.nativeOrder());
        byte[] row = new byte[stride];
        for (int i = h - 1; i >= 0; i--) {
            pixels.position(i * stride);
            pixels.get(row);
            flipped.put(row);
        }
        flipped.position(0);
        bitmap.copyPixelsFromBuffer(flipped);
    }
}
