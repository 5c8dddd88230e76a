package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

/**
 * Before calling the render,the context's alpha value represents the stencil value.
 */
public class StencilClipRenderer implements Renderable{

	public final GLCanvas canvas;

	public StencilClipRenderer(GLCanvas canvas) {
		super();
		this.canvas = canvas;
	}

	@Override
	public void run(long animMillis, RenderContext renderContext) {

		// Alpha packs flags and value: 0x20000 picks the clip start, 0x10000 the plain replace
		// branch, and the low 16 bits are the reference. A float holds these ints exactly.
		final int stencilValue = (int)renderContext.alpha;

		final boolean startStencilClip =
				(stencilValue & 0x20000) != 0;
		final boolean disableColor = (stencilValue
				& 0x10000) != 0;
		// Get the actual stencil value.
		final int refVal = stencilValue &
				0xffff;
		if (!disableColor) {
			// Mask 0xff sees only the low byte, so 257 acts like 1. The stencil is cleared at that
			// wrap, e.g. alpha 0x20101.
			if (startStencilClip) {
				// Clear the stencil buffer when the low byte wraps back to 1
				if ((refVal & 0xff) == 1 && refVal > 1) {
					GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
				}
				// Pass all
				GLES20.glStencilFunc(GLES20.GL_ALWAYS, refVal, 0xff);
				// Always replace the stencil value
				GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE,
						GLES20.GL_REPLACE);
			} else {
				// Pass only if refVal-1 is less than or equal to the stencil value
				GLES20.glStencilFunc(GLES20.GL_LEQUAL, refVal - 1, 0xff);
				// Increase 1 if stencil test pass
				GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_INCR,
						GLES20.GL_INCR);
			}
		} else {
			// Pass only if refVal is less than or equal to the stencil value
			GLES20.glStencilFunc(GLES20.GL_LEQUAL, refVal, 0xff);
			// Replace the value if stencil test pass
			GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_REPLACE,
					GLES20.GL_REPLACE);
		}
		// Always disable the writing to frame buffer color
		GLES20.glColorMask(false, false, false, false);
		GLCanvas.setStencilRef(canvas, refVal);
	}

}
