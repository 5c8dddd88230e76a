/*
 * Creates new Ray objects for a StackPool; the acquire and release hooks leave the ray untouched.
 */
package app.gl.math.pool;

import com.go.gl.math3d.Ray;
import com.go.gl.util.StackPool;

public class RayPoolManager implements StackPool.DataManager<Ray> {

    @Override
    public Ray newInstance() {
        return new Ray();
    }

    @Override
    public void onAcquired(Ray ray) {

    }

    @Override
    public void onReleased(Ray ray) {

    }
}
