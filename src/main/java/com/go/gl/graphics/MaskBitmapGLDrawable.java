/*
 * Draws a bitmap texture through a second, mask texture. draw queues drawRenderable with a pooled
 * RenderContext, then pushes the renderable, the bounds vertices, the texture coordinates and the
 * mask coordinates into the vertex block. bindTextures binds the drawn texture to unit 1 and the
 * mask, held in filterTexture, to unit 0. Both textures are freed only when the reference count
 * falls to zero.
 */
package com.go.gl.graphics;

import app.gl.render.MaskRenderable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;

public class MaskBitmapGLDrawable extends GLDrawable {
	public final Renderable drawRenderable = new MaskRenderable(this);
	public BitmapTexture texture;
	public BitmapTexture filterTexture;
	/**
	 * Four corner (u, v) pairs, 8 floats, overwritten in place by setTexCoord.
	 */
	public float[] texCoords = {
        0.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 0.0f,
        1.0f, 1.0f
    };
	public float[] maskTexCoords = {
	        0.0f, 0.0f,
	        0.0f, 1.0f,
	        1.0f, 0.0f,
	        1.0f, 1.0f
	    };
	public MaskBitmapGLDrawable(Resources resources, Bitmap bitmap) {
		this(new BitmapDrawable(resources, bitmap));
	}
	
	/**
	 * A null drawable leaves texture unset, so draw returns without queuing anything.
	 */
	public MaskBitmapGLDrawable(BitmapDrawable drawable) {
		this();

		if (drawable == null) {
			return;
		}

		texture = BitmapTexture.createSharedTexture(drawable.getBitmap());
		mIntrinsicWidth = drawable.getIntrinsicWidth();
		mIntrinsicHeight = drawable.getIntrinsicHeight();
		setBounds(0, 0, mIntrinsicWidth, mIntrinsicHeight);
	}
	
	public MaskBitmapGLDrawable() {
		register();
	}
	
	/**
	 * The new texture is created before the old one is cleared; a null drawable throws.
	 */
	public void setFilterBitmap(BitmapDrawable drawable) {
		final BitmapTexture oldFilterTexture = this.filterTexture;
		this.filterTexture = BitmapTexture.createSharedTexture(drawable
				.getBitmap());
		if (oldFilterTexture != null) {
			oldFilterTexture.clear();
		}
	}
	
	public Texture getFilterTexture() {
		return this.filterTexture;
	}
	
	
	public void setTexCoord(float[] texCoord) {
        // Copies exactly 8 floats; a shorter array throws.
        System.arraycopy(texCoord, 0, this.texCoords, 0, 8);
    }
	public void setMashTexCoord(float[] maskTexCoord) {
        System.arraycopy(maskTexCoord, 0, this.maskTexCoords, 0, 8);
    }

	@Override
	public void clear() {
		// Only the call that brings the count to zero unregisters and frees the textures; calls at
		// zero do nothing.
		if (this.mReferenceCount > 0) {
			mReferenceCount--;

			if (mReferenceCount <= 0) {
				unregister();

				if (texture != null) {
					texture.clear();
					texture = null;
				}

				if (filterTexture != null) {
					filterTexture.clear();
					filterTexture = null;
				}
			}

		}
	}

	@Override
	public void draw(GLCanvas canvas) {
		if (texture == null) {
			return;
		}
		
		final TextureShader shader = TextureShader.getShader(17);
		if (shader == null) {
			return;
		}

		final RenderContext rc = RenderContext.acquire();
		rc.texture = texture;
		rc.shader = shader;
		canvas.getFinalMatrix(rc);

		// The push order that follows is renderable, bounds vertices, 8 texture coordinates, then
		// 8 mask coordinates.
		canvas.addRenderable(drawRenderable, rc);

		VertexBufferBlock.pushVertexData(drawRenderable);
		pushBoundsVertex();
		VertexBufferBlock.pushVertexData(texCoords, 0, 8);
		VertexBufferBlock.pushVertexData(maskTexCoords, 0, 8);
	}

	@Override
	public void onTextureInvalidate() {
		if (texture != null) {
			texture.onTextureInvalidate();
		}

		if (filterTexture != null) {
			filterTexture.onTextureInvalidate();
		}

	}
	
	public void setTexture(BitmapTexture texture) {
		// Passing the current texture again keeps it; a different one clears the old texture
		// first.
		if(this.texture != texture && this.texture != null) {
			this.texture.clear();
		}
		this.texture = texture;
	}

	public boolean bindTextures(RenderContext rc) {
		//texture unit 1 to draw, texture unit 0 to mask
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
		// Returns false if the drawn texture fails to bind, and also when no mask is set; texture
		// unit 0 is left active.
		if (!rc.texture.bind()) {
			return false;
		}
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		//filterTexture is the mask texture
		return filterTexture != null && filterTexture.bind();
	}
	
}
