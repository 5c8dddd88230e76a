/*
 * Texture shader whose fragment stage scales each texel of the drawn texture by the alpha of a
 * second texture, sampled at its own coordinates. Once the program links, onProgramCreated looks
 * up the extra attribute and the two sampler uniforms. Callers then set the texture units and the
 * mask coordinate array before drawing.
 */
package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.TextureShader;

import java.nio.Buffer;

/**
 * Draws a texture through the alpha of a second, mask texture with its own coordinates
 * (aMaskTexCoord).
 */
public class MaskTextureShader extends TextureShader {
    public static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "attribute vec3 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "attribute vec2 aMaskTexCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "varying vec2 vMaskTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMVPMatrix * vec4(aPosition, 1.);\n"
            + "  vTextureCoord = aTexCoord;\n"
            + "  vMaskTexCoord = aMaskTexCoord;\n"
            + "}\n";
    /**
     * All four channels, alpha included, are multiplied by the mask alpha. A texel (1, 0.5, 0,
     * 0.8) under mask alpha 0.5 becomes (0.5, 0.25, 0, 0.4), and mask alpha 0 gives transparent
     * black.
     */
    public static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "varying vec2 vMaskTexCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform sampler2D uMaskTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTextureCoord) * texture2D(uMaskTexture, vMaskTexCoord).a;\n"
            + "}\n";

    public int maskTexCoordLocation;
    public int textureLocation;
    public int maskTextureLocation;

    public MaskTextureShader(String vs, String fs) {
        super(vs, fs);
    }

    @Override
    public boolean onProgramCreated() {
        // The lookups run only after the base shader reports its program ready; a failure there is
        // passed on as false.
        if (!super.onProgramCreated()) {
            return false;
        }
        maskTexCoordLocation = getAttribLocation("aMaskTexCoord");
        textureLocation = getUniformLocation("sTexture");
        maskTextureLocation = getUniformLocation("uMaskTexture");
        return true;
    }

    /**
     * Sets the texture units the mask and the drawn texture are bound to.
     */
    public void setTextureUnits(int mask, int texture) {
        // glUniform1i writes to the program currently in use, so the shader must be bound first;
        // the values are texture unit indices, not texture names.
        GLES20.glUniform1i(maskTextureLocation, mask);
        GLES20.glUniform1i(textureLocation, texture);
    }

    public void setMaskTexCoord(Buffer buffer, int size) {
        // Stride 0 means tightly packed floats, size of them per vertex, for example 2 for the
        // vec2 attribute.
        GLES20.glVertexAttribPointer(maskTexCoordLocation, size, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(maskTexCoordLocation);
    }

    @Override
    public String toString() {
        return "TextureShader#MaskShader";
    }
}
