/*
 * Pool callbacks for RenderContext objects: new ones are made with the default constructor, and
 * acquiring one clears its released flag.
 */
package app.gl.render;

import com.go.gl.graphics.RenderContext;
import com.go.gl.util.PoolableManager;

public class RenderContextManager implements PoolableManager<RenderContext> {
    @Override
    public RenderContext newInstance() {
        return new RenderContext();
    }

    @Override
    public void onAcquired(RenderContext object) {
        object.released = false;
    }

    @Override
    public void onReleased(RenderContext object) {
    }
}
