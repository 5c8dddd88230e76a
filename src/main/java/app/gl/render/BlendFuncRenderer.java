/*
 * Sets glBlendFunc from the render context's color array: color[0] is the source factor and
 * color[1] the destination, both cast to int.
 */
package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class BlendFuncRenderer implements Renderable {

	@Override
	public void run(long animMillis, RenderContext renderContext) {
		float [] color = renderContext.color;
		GLES20.glBlendFunc((int)color[0], (int)color[1]);
	}
}
