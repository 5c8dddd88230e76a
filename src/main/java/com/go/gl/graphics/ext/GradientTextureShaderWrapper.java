package com.go.gl.graphics.ext;

import android.opengl.GLES20;

import com.go.gl.graphics.TextureShader;

import java.nio.Buffer;

/**
 * Holds the shader of {@link app.gl.support.gradient.texture.GradientTextureRenderer}: textured
 * quads whose vertices also carry an alpha, interleaved as x, y, alpha, u, v (5 floats).
 */
public class GradientTextureShaderWrapper {
    /**
     * Bytes from one vertex to the next.
     */
    public static final int STRIDE = 20;

    public static class GradientTextureShader extends TextureShader {
        public int mColorLocation;

        public GradientTextureShader() {
            super("uniform mat4 uMVPMatrix;\n"
                    + "attribute vec2 aPosition;\n"
                    + "attribute float aColor;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "varying float vAlpha;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMVPMatrix * vec4(aPosition, 0., 1.);\n"
                    + "  vTextureCoord = aTexCoord;\n"
                    + "  vAlpha = aColor;\n"
                    + "}\n",
                    FRAGMENT_HEADER
                    + "varying float vAlpha;\n"
                    + "void main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord) * vAlpha;\n}\n");
        }

        @Override
        public boolean onProgramCreated() {
            super.onProgramCreated();
            mColorLocation = getAttribLocation("aColor");
            return true;
        }

        /**
         * Points aPosition at size floats per interleaved vertex.
         */
        @Override
        public void setPosition(Buffer buffer, int size) {
            GLES20.glVertexAttribPointer(mPositionLocation, size, GLES20.GL_FLOAT, false, STRIDE, buffer);
            GLES20.glEnableVertexAttribArray(mPositionLocation);
        }

        /**
         * Points aColor at the alpha float of each vertex, stride bytes apart.
         */
        public void setColor(Buffer buffer, int stride) {
            GLES20.glVertexAttribPointer(mColorLocation, 1, GLES20.GL_FLOAT, false, stride, buffer);
            GLES20.glEnableVertexAttribArray(mColorLocation);
        }

        @Override
        public void setTexCoord(Buffer buffer, int size) {
            GLES20.glVertexAttribPointer(mTexCoordLocation, size, GLES20.GL_FLOAT, false, STRIDE, buffer);
            GLES20.glEnableVertexAttribArray(mTexCoordLocation);
        }
    }
}
