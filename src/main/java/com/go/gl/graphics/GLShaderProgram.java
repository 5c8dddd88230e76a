package com.go.gl.graphics;

import android.opengl.GLES20;
import android.util.Log;

/**
 * A GL program built from vertex and fragment sources on its first {@link #bind()} (GL thread).
 * A lost GL context drops the program, and the next bind builds it again.
 */
public class GLShaderProgram implements TextureListener {
    public String mVertexSource;
    public String mFragmentSource;
    public int mProgramId;
    /**
     * Set when the sources fail to compile or link, so they are not tried again.
     */
    public boolean mFailed;

    public GLShaderProgram(String vertexSource, String fragmentSource) {
        mVertexSource = vertexSource;
        mFragmentSource = fragmentSource;
    }

    protected GLShaderProgram() {
    }

    /**
     * Builds the program if needed and makes it current.
     *
     * @return false when the program can't be built
     */
    public boolean bind() {
        if (mProgramId == 0) {
            if (mFailed) {
                return false;
            }
            mProgramId = buildProgram();
            if (mProgramId != 0) {
                GLES20.glUseProgram(mProgramId);
            }
            if (mProgramId == 0 || !onProgramCreated()) {
                if (mProgramId != 0) {
                    GLES20.glDeleteProgram(mProgramId);
                }
                mProgramId = 0;
                mFailed = true;
                return false;
            }
        }
        GLES20.glUseProgram(mProgramId);
        return true;
    }

    public final int buildProgram() {
        final int vs = compile(GLES20.GL_VERTEX_SHADER, mVertexSource);
        final int fs = compile(GLES20.GL_FRAGMENT_SHADER, mFragmentSource);
        if (vs == 0 || fs == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        final int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e("GLShaderProgram", this + ": " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public final int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e("GLShaderProgram", this + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(mProgramId, name);
    }

    public int getAttribLocation(String name) {
        return GLES20.glGetAttribLocation(mProgramId, name);
    }

    /**
     * Called once after the program is built and current, to look up its locations.
     *
     * @return false to reject the program
     */
    public boolean onProgramCreated() {
        return true;
    }

    /**
     * The program that draws with the context; a wrapper returns the one it sets up.
     */
    public GLShaderProgram onRender(RenderContext renderContext) {
        return this;
    }

    /**
     * Registers this program for context-loss notices for the rest of the process.
     */
    public void registerStatic() {
        TextureManager.getInstance().registerTextureListener(this);
    }

    @Override
    public void onTextureInvalidate() {
        mProgramId = 0;
    }
}
