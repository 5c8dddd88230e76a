package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class BlendEquationState implements Renderable {

	@Override
	public void run(long animMillis, RenderContext renderContext) {
		// color[0] carries the GL blend equation enum as a float.
		GLES20.glBlendEquation((int) renderContext.color[0]);
	}
}
