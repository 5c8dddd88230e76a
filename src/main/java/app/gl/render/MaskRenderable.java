package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.MaskBitmapGLDrawable;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.TextureShader;
import com.go.gl.graphics.VertexBufferBlock;

/**
 * Renderable implementation for hardware alpha mask support of image
 * 
 */
public class MaskRenderable implements Renderable {
	
	// The MaskBitmapGLDrawable reference, for provide the mask texture on mask update calling
	public final MaskBitmapGLDrawable maskDrawable;
	
	
	/**
	 * Constructor
	 */
	public MaskRenderable(MaskBitmapGLDrawable maskDrawble) {
		this.maskDrawable = maskDrawble;
	}
	
	/**
	 * Draw the operation with vertex data fetch from VertexBufferBlock
	 */
	@Override
	public void run(long timeStamp, RenderContext context) {
		// Each draw owns 28 floats: 4 strip vertices, each with position (3), texture coordinates
		// (2) and mask coordinates (2).
		VertexBufferBlock.popVertexData(this);
		if (context.texture != null && maskDrawable.bindTextures(context)) {
			TextureShader shader = (TextureShader)context.shader;
			if (shader == null || !shader.bind()) {
				// The 28 floats are still consumed when nothing is drawn, so the following entries
				// in the block stay aligned.
				VertexBufferBlock.popVertexData(null, 0, 28);
				return;
			}
			shader.setAlpha(context.alpha);
			shader.setMaskColor(context.color);
			shader.setMatrix(context.matrix, 0);
			// context.shader must be a MaskTextureShader, or this cast throws.
			MaskTextureShader maskShader = (MaskTextureShader)shader;
			maskShader.setTextureUnits(0, 1);
			// Pull vertex data
			VertexBufferBlock.rewindReadingBuffer(28);
			// aPosition
			shader.setPosition(VertexBufferBlock.popVertexData(3 * 4), 3);
			// aTexCoord
			shader.setTexCoord(VertexBufferBlock.popVertexData(2 * 4), 2);
			// aMaskTexCoord
			maskShader.setMaskTexCoord(VertexBufferBlock.popVertexData(2 * 4), 2);
			// Draw command
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			// Set to default texture unit
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		} else {
			VertexBufferBlock.popVertexData(null, 0, 28);
		}
	}
}
