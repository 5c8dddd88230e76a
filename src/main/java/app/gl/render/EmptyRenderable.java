/*
 * Renderable whose run method does nothing, so running it draws nothing and changes no state.
 */
package app.gl.render;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class EmptyRenderable implements Renderable {
    @Override
    public void run(long drawingTime, RenderContext rc) {
    }
}
