/*
 * Draws a unit quad with a ColorShader, between the canvas's quad pre-renderable and
 * post-renderable. The vertices span x 0 to 1 and y 0 to -1, so the context matrix sizes and
 * places the quad.
 */
package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.ColorShader;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.util.IBufferFactory;

import java.nio.FloatBuffer;

public class CanvasQuadRenderer implements Renderable {

    public final GLCanvas canvas;
    public final FloatBuffer quadBuffer;

    public CanvasQuadRenderer(GLCanvas canvas) {
        this.canvas = canvas;
        // Vertex order 0,1,2,3 makes the strip triangles (0,1,2) and (1,2,3), covering the whole
        // square.
        quadBuffer = IBufferFactory.newFloatBuffer(new float[]{
                0f,    0f,  0f,      // 0
                0f,   -1f,  0f,      // 1
                1f,    0f,  0f,      // 2
                1f,   -1f,  0f       // 3
        });
    }

    @Override
    public void run(long animMillis, RenderContext context) {
        GLCanvas.getQuadPreRenderable(canvas).run(animMillis, context);
        ColorShader shader = (ColorShader) context.shader;
        // With no shader, or one that fails to bind, nothing is drawn, but the post-renderable
        // still runs.
        if (shader != null && shader.bind()) {
            shader.setMatrix(context.matrix, 0);
            // Three floats per vertex match the x, y, z layout of quadBuffer.
            shader.setPosition(quadBuffer, 3);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLCanvas.getQuadPostRenderable(canvas).run(animMillis, context);
    }
}
