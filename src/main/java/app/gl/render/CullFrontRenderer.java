/*
 * Selects front faces for culling; this has effect only while GL_CULL_FACE is enabled.
 */
package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class CullFrontRenderer implements Renderable {

	@Override
	public void run(long animMillis, RenderContext renderContext) {
		GLES20.glCullFace(GLES20.GL_FRONT);
	}

}
