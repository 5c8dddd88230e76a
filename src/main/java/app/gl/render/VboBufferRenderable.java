package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.GLVBO;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

/**
 * Binds a VBO on the GL thread, creating its buffer first if needed, and pushes the binding so
 * that {@link GLVBO#unbindOnGLThread()} restores the one before.
 */
public class VboBufferRenderable implements Renderable {
    public final GLVBO vbo;

    public VboBufferRenderable(GLVBO vbo) {
        this.vbo = vbo;
    }

    @Override
    public void run(long drawingTime, RenderContext renderContext) {
        int handle = GLVBO.getBufferHandle(vbo);
        if (handle == 0) {
            int[] ids = GLVBO.getScratchInts();
            GLES20.glGenBuffers(1, ids, 0);
            handle = ids[0];
            GLVBO.setBufferHandle(vbo, handle);
        }
        final int target = GLVBO.getBufferTarget(vbo);
        // Slot 0 of each id stack holds the binding before the first push, so pushes
        // pre-increment and unbindOnGLThread reads the entry below the popped one.
        int size = GLVBO.getTargetStackSize() + 1;
        GLVBO.getBufferTargetStack()[size] = target;
        GLVBO.setTargetStackSize(size);
        if (target == GLES20.GL_ARRAY_BUFFER) {
            size = GLVBO.getArrayBufferStackSize() + 1;
            GLVBO.getArrayBufferIds()[size] = handle;
            GLVBO.setArrayBufferStackSize(size);
        } else {
            size = GLVBO.getIndexBufferStackSize() + 1;
            GLVBO.getIndexBufferIds()[size] = handle;
            GLVBO.setIndexBufferStackSize(size);
        }
        GLES20.glBindBuffer(target, handle);
    }
}
