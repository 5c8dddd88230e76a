package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.GLFramebuffer;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class StencilClearRenderer implements Renderable{

	public int clearMask;

	public StencilClearRenderer(int clearMask) {
		super();
		this.clearMask = clearMask;
	}

	@Override
	public void run(long animMillis, RenderContext renderContext) {
		// Depth is cleared once per flag set. Which flag applies depends on whether
		// GLFramebuffer.currentFramebuffer() is 0, and a depth clear resets it.
		int clearMask = this.clearMask;
		if (GLFramebuffer.currentFramebuffer() == 0) {
			if (!RenderStates.initialized) {
				// Flag not set, ignore the clear depth operation.
				clearMask &= ~GLES20.GL_DEPTH_BUFFER_BIT;
			}
			if ((clearMask & GLES20.GL_DEPTH_BUFFER_BIT) != 0) {
				RenderStates.initialized = false;
			}
		} else {
			if (!RenderStates.enabled) {
				// Flag not set, ignore the clear depth operation.
				clearMask &= ~GLES20.GL_DEPTH_BUFFER_BIT;
			}
			if ((clearMask & GLES20.GL_DEPTH_BUFFER_BIT) != 0) {
				RenderStates.enabled = false;
			}
		}
		// Skips glClear when nothing remains, e.g. a depth-only mask with its flag unset.
		if (clearMask != 0) {
			GLES20.glClear(clearMask);
		}
	}
}
