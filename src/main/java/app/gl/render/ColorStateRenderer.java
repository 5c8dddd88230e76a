/*
 * Sets the clear color through GLState, reading red, green, blue and alpha from the context's
 * color array in order.
 */
package app.gl.render;

import com.go.gl.graphics.GLState;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class ColorStateRenderer implements Renderable {

	@Override
	public void run(long animMillis, RenderContext renderContext) {
		float [] color = renderContext.color;
		GLState.setClearColor(color[0], color[1], color[2], color[3]);
	}
}
