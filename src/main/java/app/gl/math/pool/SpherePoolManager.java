/*
 * Creates new Sphere objects for a StackPool; the acquire and release hooks leave the sphere's
 * values untouched.
 */
package app.gl.math.pool;

import com.go.gl.math3d.Sphere;
import com.go.gl.util.StackPool;

public class SpherePoolManager implements StackPool.DataManager<Sphere> {
    @Override
    public Sphere newInstance() {
        return new Sphere();
    }

    @Override
    public void onAcquired(Sphere sphere) {
    }

    @Override
    public void onReleased(Sphere sphere) {
    }
}
