package com.go.gl.graphics;

import android.graphics.PorterDuff;
import android.opengl.GLES20;

import app.gl.render.AlphaTextureShader;
import app.gl.render.MaskTextureShader;
import app.gl.render.PorterDuffShader;

import java.nio.Buffer;

/**
 * A program that draws a texture (sampler sTexture, coordinates aTexCoord) over positions
 * aPosition transformed by uMVPMatrix. Shared shaders by id from {@link #getShader(int)}.
 */
public class TextureShader extends GLShaderProgram {

    public static final String DEFAULT_VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "attribute vec3 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMVPMatrix * vec4(aPosition, 1.);\n"
            + "  vTextureCoord = aTexCoord;\n"
            + "}\n";

    public static final String FRAGMENT_HEADER = "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n";

    /**
     * Porter-Duff results by PorterDuff.Mode ordinal (CLEAR to SCREEN), with s the filter color
     * uSrcColor and d the texel, both premultiplied.
     */
    public static final String[] PORTER_DUFF_RESULTS = {
        "vec4(0.)",
        "s",
        "d",
        "s + d * (1. - s.a)",
        "d + s * (1. - d.a)",
        "s * d.a",
        "d * s.a",
        "s * (1. - d.a)",
        "d * (1. - s.a)",
        "vec4(s.rgb * d.a + d.rgb * (1. - s.a), d.a)",
        "vec4(d.rgb * s.a + s.rgb * (1. - d.a), s.a)",
        "vec4(s.rgb * (1. - d.a) + d.rgb * (1. - s.a), s.a + d.a - 2. * s.a * d.a)",
        "vec4(s.rgb * (1. - d.a) + d.rgb * (1. - s.a) + min(s.rgb * d.a, d.rgb * s.a), s.a + d.a - s.a * d.a)",
        "vec4(s.rgb * (1. - d.a) + d.rgb * (1. - s.a) + max(s.rgb * d.a, d.rgb * s.a), s.a + d.a - s.a * d.a)",
        "s * d",
        "s + d - s * d",
    };

    /**
     * Id of the plain texture shader (PorterDuff DST: the texture as it is).
     */
    public static final int PLAIN = 2;
    public static final int ALPHA = 16;
    public static final int MASK = 17;

    public static final TextureShader[] sShaders = new TextureShader[18];

    public int mMatrixLocation;
    public int mPositionLocation;
    public int mTexCoordLocation;

    public TextureShader(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
    }

    public static String getDefaultVertexShaderSource() {
        return DEFAULT_VERTEX_SHADER;
    }

    /**
     * The shared shader for an id: 0-15 draw the texture under a color filter of the
     * PorterDuff.Mode with that ordinal (2, DST, is the plain texture), 16 the texture at an alpha
     * ({@link AlphaTextureShader}), 17 the texture through an alpha mask
     * ({@link MaskTextureShader}). Other ids give null.
     */
    public static TextureShader getShader(int id) {
        if (id < 0 || id >= sShaders.length) {
            return null;
        }
        TextureShader shader = sShaders[id];
        if (shader == null) {
            if (id == PLAIN) {
                shader = new TextureShader(DEFAULT_VERTEX_SHADER, FRAGMENT_HEADER
                        + "void main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n");
            } else if (id == ALPHA) {
                shader = new AlphaTextureShader(DEFAULT_VERTEX_SHADER, FRAGMENT_HEADER
                        + "uniform float uAlpha;\n"
                        + "void main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord) * uAlpha;\n}\n");
            } else if (id == MASK) {
                shader = new MaskTextureShader(MaskTextureShader.VERTEX_SHADER, MaskTextureShader.FRAGMENT_SHADER);
            } else {
                shader = new PorterDuffShader(DEFAULT_VERTEX_SHADER, FRAGMENT_HEADER
                        + "uniform vec4 uSrcColor;\n"
                        + "uniform float uAlpha;\n"
                        + "void main() {\n"
                        + "  vec4 s = uSrcColor;\n"
                        + "  vec4 d = texture2D(sTexture, vTextureCoord);\n"
                        + "  gl_FragColor = (" + PORTER_DUFF_RESULTS[id] + ") * uAlpha;\n"
                        + "}\n", PorterDuff.Mode.values()[id], true, false);
            }
            shader.registerStatic();
            sShaders[id] = shader;
        }
        return shader;
    }

    @Override
    public boolean onProgramCreated() {
        mMatrixLocation = getUniformLocation("uMVPMatrix");
        mPositionLocation = getAttribLocation("aPosition");
        mTexCoordLocation = getAttribLocation("aTexCoord");
        return true;
    }

    public void setMatrix(float[] matrix, int offset) {
        GLES20.glUniformMatrix4fv(mMatrixLocation, 1, false, matrix, offset);
    }

    /**
     * Points aPosition at size floats per vertex of buffer, from its position.
     */
    public void setPosition(Buffer buffer, int size) {
        GLES20.glVertexAttribPointer(mPositionLocation, size, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(mPositionLocation);
    }

    public void setTexCoord(Buffer buffer, int size) {
        GLES20.glVertexAttribPointer(mTexCoordLocation, size, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(mTexCoordLocation);
    }

    /**
     * Shaders that take an alpha override this.
     */
    public void setAlpha(float alpha) {
    }

    /**
     * Shaders that take a filter color override this.
     */
    public void setMaskColor(float[] color) {
    }

    @Override
    public String toString() {
        return "TextureShader";
    }
}
