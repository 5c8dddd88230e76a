/*
 * Render step that, when run, restores the framebuffer through GLFramebuffer.restoreFramebuffer,
 * ignoring drawing time and context.
 */
package app.gl.render;

import com.go.gl.graphics.GLFramebuffer;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class FramebufferUpdateRenderable implements Renderable {
    @Override
    public void run(long drawingTime, RenderContext rc) {
        GLFramebuffer.restoreFramebuffer();
    }
}
