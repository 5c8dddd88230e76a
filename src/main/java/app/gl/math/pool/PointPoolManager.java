/*
 * Creates new Point objects for a StackPool; the acquire and release hooks leave the point's
 * values untouched.
 */
package app.gl.math.pool;

import com.go.gl.math3d.Point;
import com.go.gl.util.StackPool;

public class PointPoolManager implements StackPool.DataManager<Point> {
    @Override
    public Point newInstance() {
        return new Point();
    }

    @Override
    public void onAcquired(Point point) {
    }

    @Override
    public void onReleased(Point point) {
    }
}
