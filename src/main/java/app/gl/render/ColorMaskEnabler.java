/*
 * Turns writes to all four color channels back on, undoing the color mask disable.
 */
package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class ColorMaskEnabler implements Renderable {

	@Override
	public void run(long animMillis, RenderContext renderContext) {
		GLES20.glColorMask(true, true, true, true);
	}
}
