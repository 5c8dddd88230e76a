/*
 * A solid-color program, built once and shared, and registered so a lost context rebuilds it on
 * the next bind. After bind builds the program, onProgramCreated caches the uniform and attribute
 * locations. The setters call glUniform and glVertexAttribPointer, which act on the current
 * program, so they must follow a successful bind.
 */
package com.go.gl.graphics;

import android.opengl.GLES20;

import java.nio.Buffer;

/**
 * A program that fills positions aPosition, transformed by uMVPMatrix, with one premultiplied
 * color uColor.
 */
public class ColorShader extends GLShaderProgram {
    public static ColorShader sShader;

    public int mMatrixLocation;
    public int mColorLocation;
    public int mPositionLocation;

    public ColorShader(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
    }

    public static ColorShader getShader() {
        if (sShader == null) {
            sShader = new ColorShader("uniform mat4 uMVPMatrix;\n"
                    + "attribute vec3 aPosition;\n"
                    + "void main() {\n  gl_Position = uMVPMatrix * vec4(aPosition, 1.);\n}\n",
                    "precision mediump float;\n"
                    + "uniform vec4 uColor;\n"
                    + "void main() {\n  gl_FragColor = uColor;\n}\n");
            sShader.registerStatic();
        }
        return sShader;
    }

    @Override
    public boolean onProgramCreated() {
        mMatrixLocation = getUniformLocation("uMVPMatrix");
        mColorLocation = getUniformLocation("uColor");
        mPositionLocation = getAttribLocation("aPosition");
        return true;
    }

    /**
     * Reads four floats: premultiplied r, g, b, a, as convertColorToPremultipliedFormat writes
     * them.
     */
    public void setColor(float[] color) {
        GLES20.glUniform4fv(mColorLocation, 1, color, 0);
    }

    /**
     * Reads 16 column-major floats from the offset, for example GLCanvas.getFinalMatrix().
     */
    public void setMatrix(float[] matrix, int offset) {
        GLES20.glUniformMatrix4fv(mMatrixLocation, 1, false, matrix, offset);
    }

    /**
     * Size is floats per vertex, such as 3 for ColorShape's x, y, z. A stride of 0 means the
     * vertices are tightly packed.
     */
    public void setPosition(Buffer buffer, int size) {
        GLES20.glVertexAttribPointer(mPositionLocation, size, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(mPositionLocation);
    }
}
