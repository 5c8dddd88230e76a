package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.GLShaderProgram;
import com.go.gl.graphics.GLState;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.Texture;
import com.go.gl.graphics.TextureShader;
import com.go.gl.graphics.VertexBufferBlock;

/**
 * Each batch holds 22 floats: 12 for position (4 vertices x 3), 8 for texcoords (4 x 2) and 2
 * blend factors. Every exit consumes all 22.
 */
public class TexturedMaskRenderer implements Renderable {
	/**
	 * Two state values read from the vertex buffer and passed to {@link GLState}.
	 */
	public final float[] blendFactors = new float[2];

	@Override
	public void run(long animMillis, RenderContext renderContext) {
		// Pop the entry queued for this renderable
		VertexBufferBlock.popVertexData(this);
		Texture texture = renderContext.texture;
		if(texture == null || !texture.bind()){
			// If can't bind to needed texture, discard this batch
			VertexBufferBlock.popVertexData(null, 0, 22);
			return;
		}
		GLShaderProgram program = renderContext.shader;
		if(program == null){
			// If can't bind to needed shader, discard this batch
			VertexBufferBlock.popVertexData(null, 0, 22);
			return;
		}
		// onRender may hand back another program or null.
		program = program.onRender(renderContext);
		// As for TexturedMask, only TextureShader is valid
		if(program == null || !(program instanceof TextureShader)){
			// If can't bind to needed shader, discard this batch
			VertexBufferBlock.popVertexData(null, 0, 22);
			return;
		}
		final TextureShader shader;
		// A different program from onRender is used as it is. The bind and uniforms below apply
		// only to the context's own shader.
		if(renderContext.shader != program) {
			shader = (TextureShader)program;
		}else{
			// Bind the context's shader and set its uniforms
			shader = (TextureShader)renderContext.shader;
			if(shader == null || !shader.bind()){
				// If can't bind to needed shader, discard this batch
				VertexBufferBlock.popVertexData(null, 0, 22);
				return;
			}
			shader.setAlpha(renderContext.alpha);
			shader.setMaskColor(renderContext.color);
			shader.setMatrix(renderContext.matrix,0);
		}

		// Rewind the vertex buffer's read position before reading this batch
		VertexBufferBlock.rewindReadingBuffer(22);
		shader.setPosition(
				VertexBufferBlock.popVertexData(12),
				3);

		shader.setTexCoord(VertexBufferBlock.popVertexData(8),
				2);

		// Read after position and texcoords to follow the batch layout. The values are truncated
		// to int.
		VertexBufferBlock.popVertexData(blendFactors, 0, blendFactors.length);
		GLState.setTextureWrap((int) blendFactors[0], (int) blendFactors[1]);

		/**
		 * Draw the quad, we never use the indices here, so it is ok just use
		 * {@link GLES20#glDrawArrays(int, int, int)}.
		 */
		// Draw the quad as a triangle strip.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

}
