package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.ColorShader;
import com.go.gl.graphics.ColorShape;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.VertexBufferBlock;

/**
 * Renders a {@link ColorShape}. We will use the {@link RenderContext#alpha} as shape type.
 */
public class ColorShapeRenderer implements Renderable {

    public final ColorShape shape;

    /**
     * Create the color shape renderer.
     *
     * @param shape the color shape
     */
    public ColorShapeRenderer(ColorShape shape) {
        this.shape = shape;
    }

    @Override
    public void run(long animMillis, RenderContext renderContext) {
        // Pop the entry queued for this renderable
        VertexBufferBlock.popVertexData(this);

        // The shape type travels in alpha. Size, mode and count all come from ColorShape, e.g. 3
        // floats x 4 vertices = 12 floats.
        int type = (int) renderContext.alpha;
        int elementSize = ColorShape.getElementSize(type);
        int drawMode = ColorShape.getDrawMode(type);
        int vertexCount = ColorShape.getVertexCount(type);
        int dataSize = elementSize * vertexCount;

        // Rewind buffer before pop,make sure pop from the start of buffer
        VertexBufferBlock.rewindReadingBuffer(dataSize);

        // The rewind above runs before the bind check, so the discard path also pops from the
        // start.
        ColorShader shader = (ColorShader) renderContext.shader;
        if (shader == null || !shader.bind()) {
            // If can't bind to needed shader,discard this batch
            VertexBufferBlock.popVertexData(null, 0, dataSize);
            return;
        }

        shader.setColor(renderContext.color);
        shader.setMatrix(renderContext.matrix, 0);
        // elementSize is the float count per vertex, matching how dataSize was built.
        shader.setPosition(VertexBufferBlock.popVertexData(dataSize), elementSize);

        GLES20.glDrawArrays(drawMode, 0, vertexCount);

    }
}
