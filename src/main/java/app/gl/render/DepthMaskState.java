package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class DepthMaskState implements Renderable {

	@Override
	public void run(long animMillis, RenderContext renderContext) {
		// color[0] carries the flag: non-zero turns depth writes on.
		GLES20.glDepthMask(renderContext.color[0] != 0);
	}
}
