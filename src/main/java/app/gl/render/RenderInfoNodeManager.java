/*
 * Pool callbacks for RenderInfoNode objects: creates them with the default constructor and does
 * nothing when one is acquired or released.
 */
package app.gl.render;

import com.go.gl.graphics.RenderInfoNode;
import com.go.gl.util.PoolableManager;

public class RenderInfoNodeManager implements PoolableManager<RenderInfoNode> {

    @Override
    public RenderInfoNode newInstance() {
        return new RenderInfoNode();
    }

    @Override
    public void onAcquired(RenderInfoNode object) {
    }

    @Override
    public void onReleased(RenderInfoNode object) {
    }

}
