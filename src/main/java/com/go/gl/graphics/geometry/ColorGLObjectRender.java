/*
 * Draws a GLObject as a flat color: the color and alpha set here are kept as a premultiplied RGBA
 * float array, and each draw scales that array by the canvas alpha, fills a pooled render context
 * with the color shader and final matrix, and queues the shared renderable on the canvas.
 */
package com.go.gl.graphics.geometry;

import app.gl.render.color.geometry.ColorRenderable;

import com.go.gl.graphics.ColorShader;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class ColorGLObjectRender extends BaseGLObjectRender {
    public static final int WHITE = 0xFFFFFFFF;
    /**
     * Static, so every instance queues this one renderable; per-draw color and matrix travel in
     * the render context.
     */
    public static final Renderable renderable = new ColorRenderable();
    public int color;
    public int alpha;
    public final float[] rgba = new float[4];
    
    public ColorGLObjectRender() {
        super();
        setColorAndAlpha(WHITE, 255);
    }
    
    /**
     * Premultiplies the color: f is the color's own alpha times the alpha argument, both over 255,
     * and each channel over 255 is scaled by f. For 0x80FF0000 with alpha 255, f is 128/255 and
     * rgba becomes about (0.502, 0, 0, 0.502). Unchanged inputs return early.
     */
    public void setColorAndAlpha(int color, int alpha) {
        if (this.color == color && this.alpha == alpha) {
            return;
        }
        
        this.color = color;
        this.alpha = alpha;
        final float f = ((color >>> 24) * (1.0f / 255.0f)) * alpha * (1.0f / 255.0f);
        rgba[0] = ((color >>> 16) & 0xFF) * f * (1.0f / 255.0f);
        rgba[1] = ((color >>> 8) & 0xFF) * f * (1.0f / 255.0f);
        rgba[2] = (color & 0xFF) * f * (1.0f / 255.0f);
        rgba[3] = f;
    }

    @Override
    public void draw(GLCanvas canvas, GLObject obj) {
        final ColorShader shader = ColorShader.getShader();
        if (shader == null) {
            return;
        }
        
        if (!putData(obj, renderable)) {
            return;
        }
        
        final RenderContext rc = RenderContext.acquire();
        rc.shader = shader;
        canvas.getFinalMatrix(rc);
        final int alpha = canvas.getAlpha();
        // All four components are scaled because rgba is already premultiplied; at 255 or more the
        // values are copied unchanged.
        if (alpha < 255) {
            final float f = alpha * (1.0f / 255.0f);
            rc.color[0] = rgba[0] * f;
            rc.color[1] = rgba[1] * f;
            rc.color[2] = rgba[2] * f;
            rc.color[3] = rgba[3] * f;
        } else {
            rc.color[0] = rgba[0];
            rc.color[1] = rgba[1];
            rc.color[2] = rgba[2];
            rc.color[3] = rgba[3];
        }
        
        canvas.addRenderable(renderable, rc);
    }
    
    public void setAlpha(int alpha) {
        setColorAndAlpha(color, alpha);
    }
    
    public void setColor(int color) {
        setColorAndAlpha(color, alpha);
    }
}
