/*
 * Pooled per-draw state holding a shader, a texture, a color, an alpha and a 4x4 matrix, taken
 * from one shared pool built by Pools.finitePool with 1024.
 */
package com.go.gl.graphics;

import app.gl.render.RenderContextManager;

import com.go.gl.util.Pool;
import com.go.gl.util.Poolable;
import com.go.gl.util.Pools;

public final class RenderContext implements Poolable<RenderContext> {
	
	public static RenderContext acquire() {
		return pool.acquire();
	}
	
	public static final Pool<RenderContext> pool;
	
	static {
		pool = Pools.finitePool(new RenderContextManager(), 1024);
	}

	public RenderContext nextPoolable;
	
	public boolean released;
	
	public GLShaderProgram shader;
	
	public Texture texture;
	
	public final float[] color = new float[4];
	
	public float alpha;
	
	public final float[] matrix = new float[16];
	
	@Override
	public RenderContext getNextPoolable() {
		return nextPoolable;
	}
	
	@Override
	public void setNextPoolable(RenderContext element) {
		nextPoolable = element;
	}
	
	/**
	 * Repeated calls return early, so the object goes back to the pool only once; color, alpha and
	 * matrix keep their values.
	 */
	public void release() {
		if(released) {
			return;
		}
		released = true;
		texture = null;
		shader = null;
		pool.release(this);
	}
	
}
