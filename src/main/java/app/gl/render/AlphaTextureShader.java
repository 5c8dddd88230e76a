/*
 * Adds an alpha uniform to TextureShader: after program creation the location of uAlpha is looked
 * up and cached, and setAlpha uploads values there.
 */
package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.TextureShader;

public class AlphaTextureShader extends TextureShader {
    public int alphaLocation;

    public AlphaTextureShader(String vs, String fs) {
        super(vs, fs);
    }

    @Override
    public boolean onProgramCreated() {
        // If base setup fails, uAlpha is never looked up and alphaLocation stays unset.
        if (!super.onProgramCreated()) {
            return false;
        }
        alphaLocation = getUniformLocation("uAlpha");
        return true;
    }

    @Override
    public void setAlpha(float alpha) {
        // glUniform1f writes to the currently bound program, so bind this shader first.
        GLES20.glUniform1f(alphaLocation, alpha);
    }

    @Override
    public String toString() {
        return "TextureShader#AlphaShader";
    }

}
