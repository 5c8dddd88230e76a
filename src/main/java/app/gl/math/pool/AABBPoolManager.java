/*
 * Creates new AABB objects for a StackPool; the acquire and release hooks reset nothing on the
 * box.
 */
package app.gl.math.pool;

import com.go.gl.math3d.AABB;
import com.go.gl.util.StackPool;

public class AABBPoolManager implements StackPool.DataManager<AABB> {
    @Override
    public AABB newInstance() {
        return new AABB();
    }

    @Override
    public void onAcquired(AABB aabb) {
    }

    @Override
    public void onReleased(AABB aabb) {
    }
}
