package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.GLError;
import com.go.gl.graphics.GLVBO;
import com.go.gl.graphics.IndexBufferBlock;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.VertexBufferBlock;

import java.nio.Buffer;

/**
 * VBO data upload Renderable implementation
 * 
 */
public class VboUploadRenderable implements Renderable {
	
	// VBO object binding to
	public final GLVBO vbo;
	
	/**
	 * Constructor
	 */
	public VboUploadRenderable(GLVBO vbo) {
		this.vbo = vbo;
	}
	
	/**
	 * Upload the queued data to the VBO
	 */
	@Override
	public void run(long timeStamp, RenderContext context) {
		// 1. Pop this Renderable from the block
		VertexBufferBlock.popVertexData(this);
		// 2. Pull the array length of data
		VertexBufferBlock.popVertexData(GLVBO.getScratchFloats(), 0, 1);
		int length = (int)GLVBO.getScratchFloats()[0];
		// 3. Pull the actual buffer data of VBO
		Buffer buffer = null;
		// Float VBOs read their data from the vertex block and all others from the index block.
		if (GLVBO.getComponentType(vbo) == GLES20.GL_FLOAT) {
			VertexBufferBlock.rewindReadingBuffer(length);
			buffer = VertexBufferBlock.popVertexData(length);
		} else {
			IndexBufferBlock.rewindReadingBuffer(length);
			buffer = IndexBufferBlock.popVertexData(length);
		}
		// 4. Upload data to VertexBuffer in VBO
		GLError.clearGLError();
		GLES20.glBufferData(GLVBO.getBufferTarget(vbo), length * GLVBO.getComponentSize(vbo), buffer, GLVBO.getUsage(vbo));
		if (GLError.checkGLError(GLES20.GL_OUT_OF_MEMORY)) {
			// unbind the buffer
			GLES20.glBindBuffer(GLVBO.getBufferTarget(vbo), 0);
			GLError.clearGLError();
		}
	}
}
