package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class StencilTestRenderer implements Renderable {

	public final GLCanvas canvas;

	public StencilTestRenderer(GLCanvas canvas) {
		super();
		this.canvas = canvas;
	}

	@Override
	public void run(long animMillis, RenderContext renderContext) {
		final int refVal = GLCanvas.getStencilRef(canvas);
		// Turns color writes back on after StencilClipRenderer turned them off.
		GLES20.glColorMask(true, true, true, true);
		// Set the test function so that it pass only when the
		// pixel's stencil value equals the reference value
		GLES20.glStencilFunc(GLES20.GL_EQUAL, refVal, 0xff);
		// KEEP on every outcome leaves stencil values untouched. Mask 0xff compares only the low
		// byte.
		GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
	}

}
