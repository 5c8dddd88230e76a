/*
 * Render step that activates the framebuffer given at construction each time it runs.
 */
package app.gl.render;

import com.go.gl.graphics.GLFramebuffer;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class FramebufferRenderable implements Renderable {
    
    /**
     * Set once; run hands it unchecked to activateFramebuffer.
     */
    public final GLFramebuffer framebuffer;
    public FramebufferRenderable(GLFramebuffer framebuffer) {
        this.framebuffer = framebuffer;
    }
    
    @Override
    public void run(long drawingTime, RenderContext rc) {
        GLFramebuffer.activateFramebuffer(framebuffer);
    }
}
