package app.gl.render;

import com.go.gl.graphics.GLFramebuffer;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class StencilFlagMarker implements Renderable {

	@Override
	public void run(long animMillis, RenderContext renderContext) {
		// Only RenderStates.initialized is set here. RenderStates.enabled is never touched.
		if(GLFramebuffer.currentFramebuffer() == 0){
			// Allow the next depth clear on this framebuffer.
			RenderStates.initialized = true;
		}
	}
}
