/*
 * Creates Matrix objects for a StackPool, each built with constructor argument 0; the acquire and
 * release hooks reset nothing.
 */
package app.gl.math.pool;

import com.go.gl.math3d.Matrix;
import com.go.gl.util.StackPool;

public class MatrixPoolManager implements StackPool.DataManager<Matrix> {
    @Override
    public Matrix newInstance() {
        return new Matrix(0);
    }

    @Override
    public void onAcquired(Matrix matrix) {
    }

    @Override
    public void onReleased(Matrix matrix) {
    }
}
