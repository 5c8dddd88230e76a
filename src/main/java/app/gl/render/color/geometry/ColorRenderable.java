/*
 * Replays one queued mesh. It reads a four-float header from the vertex block, then the mesh's
 * positions and any indices, and draws them with the context's ColorShader, color and matrix.
 */
package app.gl.render.color.geometry;

import android.opengl.GLES20;

import com.go.gl.graphics.ColorShader;
import com.go.gl.graphics.IndexBufferBlock;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.VertexBufferBlock;

/**
 * Draws a mesh queued by BaseGLObjectRender.putData in the context's color with its
 * ColorShader.
 */
public class ColorRenderable implements Renderable {
    public final float[] header = new float[4];

    @Override
    public void run(long drawingTime, RenderContext renderContext) {
        VertexBufferBlock.popVertexData(this);
        // vertex count, floats per vertex, draw mode, index count
        VertexBufferBlock.popVertexData(header, 0, 4);
        final int vertexCount = (int) header[0];
        final int component = (int) header[1];
        final int mode = (int) header[2];
        final int indexCount = (int) header[3];
        final ColorShader shader = (ColorShader) renderContext.shader;
        // With no usable shader, the mesh's vertex floats and indices are still popped, so they
        // are consumed even though nothing is drawn.
        if (shader == null || !shader.bind()) {
            VertexBufferBlock.popVertexData(null, 0, vertexCount * component);
            IndexBufferBlock.popVertexData(null, 0, indexCount);
            return;
        }
        shader.setColor(renderContext.color);
        shader.setMatrix(renderContext.matrix, 0);
        VertexBufferBlock.rewindReadingBuffer(vertexCount * component);
        shader.setPosition(VertexBufferBlock.popVertexData(vertexCount * component), component);
        // A header of (4, 3, GL_TRIANGLES, 6) reads 12 position floats and draws 6 unsigned-short
        // indices. An index count of 0 draws the 4 vertices in order instead.
        if (indexCount > 0) {
            IndexBufferBlock.rewindReadingBuffer(indexCount);
            GLES20.glDrawElements(mode, indexCount, GLES20.GL_UNSIGNED_SHORT, IndexBufferBlock.popVertexData(indexCount));
        } else {
            GLES20.glDrawArrays(mode, 0, vertexCount);
        }
    }
}
