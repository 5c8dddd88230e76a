/*
 * Draws a batch of gradient-textured quads from data queued in the shared vertex and index buffer
 * blocks. The quad count arrives in the context's color[0]. Each quad takes 20 vertex floats and 6
 * indices. If the texture or shader cannot bind, the batch's data is popped unread so that later
 * batches stay aligned. Otherwise one vertex buffer feeds the position, color and texture
 * coordinate attributes, and the indices are drawn as triangles.
 */
package app.gl.support.gradient.texture;

import android.opengl.GLES20;

import com.go.gl.graphics.IndexBufferBlock;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.Texture;
import com.go.gl.graphics.VertexBufferBlock;
import com.go.gl.graphics.ext.GradientTextureShaderWrapper;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class GradientTextureRenderer implements Renderable {
	@Override
	public void run(long animMillis, RenderContext renderContext) {
		// Pop the entry queued for this renderable
		VertexBufferBlock.popVertexData(this);

		// For example, 3 quads give 60 vertex floats and 18 indices.
		int quadCount = (int)renderContext.color[0];
		int quadDataCount = quadCount * 20;
		int quadIndexDataCount = quadCount * 6;
		Texture texture = renderContext.texture;
		if(texture == null
				|| renderContext.shader == null
				|| !texture.bind()
				|| !renderContext.shader.bind()){
			// If can't bind to needed texture,shader,discard this batch
			VertexBufferBlock.popVertexData(null, 0, quadDataCount);
			IndexBufferBlock.popVertexData(null, 0, quadIndexDataCount);
			return;
		}

		//Rewind buffer before pop,make sure pop from the start of buffer
		VertexBufferBlock.rewindReadingBuffer(quadDataCount);
		GradientTextureShaderWrapper.GradientTextureShader shaderWrapper = (GradientTextureShaderWrapper.GradientTextureShader) renderContext.shader;
		shaderWrapper.setMatrix(renderContext.matrix, 0);
		FloatBuffer buffer = VertexBufferBlock.popVertexData(quadDataCount);
		// All three attributes read from the same buffer; its position is set to 0, 2 and 3 before
		// the position, color and texture coordinate setters.
		shaderWrapper.setPosition(((Buffer) buffer).position(0), 2);
		shaderWrapper.setColor(((Buffer) buffer).position(2), 20);
		shaderWrapper.setTexCoord(((Buffer) buffer).position(3), 2);

		// The index data is rewound as the vertex data was, so the pop starts at this batch's
		// indices.
		IndexBufferBlock.rewindReadingBuffer(quadIndexDataCount);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES,
				quadIndexDataCount,
				GLES20.GL_UNSIGNED_SHORT,
				IndexBufferBlock.popVertexData(quadIndexDataCount));
	}

}
