/*
 * Enables the GL scissor test each time it runs, using a box taken from the context's four color
 * values, each rounded to an int.
 */
package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

/**
 * Enables the scissor test with the rectangle stored in the context's color values.
 */
public class ScissorRenderer implements Renderable {

    public final GLCanvas canvas;

    public ScissorRenderer(GLCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void run(long animMillis, RenderContext renderContext) {
        int left = Math.round(renderContext.color[0]);
        int bottom = Math.round(renderContext.color[1]);
        int right = Math.round(renderContext.color[2]);
        int top = Math.round(renderContext.color[3]);
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // glScissor takes x, y, width and height, so color[2] and color[3] act as width and height
        // whatever the locals are called; color {10.4, 20.6, 100, 50} gives a 100 by 50 box at
        // (10, 21).
        GLES20.glScissor(left, bottom, right, top);
    }
}
