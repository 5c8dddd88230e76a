/*
 * Turns depth buffer writes back on; depth testing itself stays as it was.
 */
package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class DepthWriteEnabler implements Renderable {

	@Override
	public void run(long animMillis, RenderContext renderContext) {
		GLES20.glDepthMask(true);
	}
}
