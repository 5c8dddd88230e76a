package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.ColorShader;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.VertexBufferBlock;

/**
 * The renderer for color shader.
 */
public class ColorShaderRenderer implements Renderable {

	/**
	 * @see Renderable#run(long, RenderContext)
	 */
	@Override
	public void run(long animMillis, RenderContext renderContext) {
		// Pop the entry queued for this renderable
		VertexBufferBlock.popVertexData(this);

		// Batch data is 12 floats, four vertices of three coordinates. The cast fails for a
		// non-ColorShader.
		ColorShader shader = (ColorShader) renderContext.shader;
		if(shader == null || !shader.bind()){
			// If can't bind to needed shader,discard this batch
			VertexBufferBlock.popVertexData(12);
			return;
		}

		// Uniforms are set only after a successful bind, since glUniform writes to the current
		// program.
		shader.setColor(renderContext.color);
		shader.setMatrix(renderContext.matrix, 0);

		// Rewind buffer before pop,make sure pop from the start of buffer
		VertexBufferBlock.rewindReadingBuffer(12);
		shader.setPosition(VertexBufferBlock.popVertexData(12), 3);

		// Draw the quad as a triangle strip.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

}
