/*
 * Turns off writes to all four color channels, so later draws change only depth or stencil.
 */
package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class ColorMaskDisabler implements Renderable {

	@Override
	public void run(long animMillis, RenderContext renderContext) {
		GLES20.glColorMask(false, false, false, false);
	}
}
