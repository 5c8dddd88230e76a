/*
 * Creates new Vector objects for a StackPool; the acquire and release hooks leave the vector's
 * values untouched.
 */
package app.gl.math.pool;

import com.go.gl.math3d.Vector;
import com.go.gl.util.StackPool;

public class VectorPoolManager implements StackPool.DataManager<Vector> {
    @Override
    public Vector newInstance() {
        return new Vector();
    }

    @Override
    public void onAcquired(Vector vector) {
    }

    @Override
    public void onReleased(Vector vector) {
    }
}
