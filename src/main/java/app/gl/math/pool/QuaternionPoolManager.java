/*
 * Creates new Quaternion objects for a StackPool; the acquire and release hooks leave the
 * quaternion's values untouched.
 */
package app.gl.math.pool;

import com.go.gl.math3d.Quaternion;
import com.go.gl.util.StackPool;

public class QuaternionPoolManager implements StackPool.DataManager<Quaternion> {
    @Override
    public Quaternion newInstance() {
        return new Quaternion();
    }

    @Override
    public void onAcquired(Quaternion obtain) {
    }

    @Override
    public void onReleased(Quaternion obtain) {
    }
}
