/*
 * Texture shader with a Porter-Duff mode and an alpha value: program creation looks up its
 * uniforms, and setMaskColor scales the mask color by the stored alpha before uploading it.
 */
package app.gl.render;

import android.graphics.PorterDuff;
import android.opengl.GLES20;

import com.go.gl.graphics.TextureShader;

public class PorterDuffShader extends TextureShader {
	
	public int mode;
	public float alpha = 1.0f;
	public boolean useAlpha;
	public boolean useMaskAlpha;
	
	public int maskColorLocation;
	public int alphaLocation;
	
	public PorterDuffShader(String vertexShader, String fragmentShader, PorterDuff.Mode mode, boolean useAlpha, boolean useMaskAlpha) {
		super(vertexShader, fragmentShader);
		// Stored as the enum ordinal; only toString reads it here.
		this.mode = mode.ordinal();
		this.useAlpha = useAlpha;
		this.useMaskAlpha = useMaskAlpha;
	}
	
	@Override
	public boolean onProgramCreated() {
		if (!super.onProgramCreated()) {
			return false;
		}

		if(useAlpha) {
			// Looked up only when useAlpha is set, so alphaLocation otherwise stays 0.
			alphaLocation = getUniformLocation("uAlpha");
		}
		maskColorLocation = getUniformLocation("uSrcColor");
		
		return true;
	}
	
    @Override
    public void setAlpha(float alpha) {
    	this.alpha = alpha;
    	if(useAlpha) {
    		GLES20.glUniform1f(alphaLocation, alpha);
    	}
    }

    @Override
    public void setMaskColor(float[] color) {
    	// Modifies the caller's array in place; alpha 0.5 turns 1,1,1,1 into 0.5 each.
    	color[0] *= alpha;
		color[1] *= alpha;
		color[2] *= alpha;
		color[3] *= alpha;
		
		if(useMaskAlpha && useAlpha) {
    		GLES20.glUniform1f(alphaLocation, alpha - color[0]);
		}

        GLES20.glUniform4fv(maskColorLocation, 1, color, 0);
    }

	@Override
	public String toString() {
		return "TextureShader#PorterDuffShader(" + (mode) + ")";
	}

}
