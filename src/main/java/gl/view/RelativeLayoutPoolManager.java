/*
 * Pool callbacks for relative layout nodes: newInstance builds a fresh node and both hooks are
 * empty, so recycled nodes come back with their previous contents.
 */
package gl.view;

import com.go.gl.util.PoolableManager;
import com.go.gl.view.GLRelativeLayout;

public class RelativeLayoutPoolManager implements PoolableManager<GLRelativeLayout.LayoutPool.PooledNode> {

    @Override
    public GLRelativeLayout.LayoutPool.PooledNode newInstance() {
        return new GLRelativeLayout.LayoutPool.PooledNode();
    }

    @Override
    public void onAcquired(GLRelativeLayout.LayoutPool.PooledNode element) {

    }

    @Override
    public void onReleased(GLRelativeLayout.LayoutPool.PooledNode element) {

    }

}
