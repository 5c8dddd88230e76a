package com.go.gl.graphics.geometry;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.IndexBufferBlock;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.VertexBufferBlock;

/**
 * Draws {@link GLObject}s. {@link #putData} queues a mesh for a renderable as: the marker, a
 * header of 4 floats (vertex count, floats per vertex, draw mode, index count), the positions,
 * and the indices in the index block.
 */
public abstract class BaseGLObjectRender {
    public static final float[] sHeader = new float[4];

    public abstract void draw(GLCanvas canvas, GLObject object);

    /**
     * @return false (and nothing queued) when the object has no vertices
     */
    public boolean putData(GLObject object, Renderable renderable) {
        if (object.mVertexCount <= 0 || object.mPositionArray == null) {
            return false;
        }
        final float[] header = sHeader;
        header[0] = object.mVertexCount;
        header[1] = object.mPositionComponent;
        header[2] = object.mMode;
        header[3] = object.mIndexArray != null ? object.mIndexCount : 0;
        VertexBufferBlock.pushVertexData(renderable);
        VertexBufferBlock.pushVertexData(header, 0, 4);
        VertexBufferBlock.pushVertexData(object.mPositionArray, 0, object.mVertexCount * object.mPositionComponent);
        if (header[3] > 0) {
            IndexBufferBlock.pushVertexData(object.mIndexArray, 0, object.mIndexCount);
        }
        return true;
    }
}
