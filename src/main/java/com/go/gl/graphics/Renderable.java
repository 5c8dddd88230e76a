/*
 * Declares run(data, context), which GLVBO and MaskBitmapGLDrawable queue on a canvas.
 */
package com.go.gl.graphics;

import app.gl.render.EmptyRenderable;

/**
 * Used to draw contents. 
 */
public interface Renderable {
	
	public void run(long data, RenderContext renderContext);
	
	public static final Renderable sInstance = new EmptyRenderable();

}
