package com.go.gl.math3d;

import app.gl.math.pool.MatrixPoolManager;
import app.gl.math.pool.PointPoolManager;
import app.gl.math.pool.QuaternionPoolManager;
import app.gl.math.pool.VectorPoolManager;

import com.go.gl.util.StackPool;

/**
 * Stack pools for the temporaries of the math classes. Code that acquires temporaries brackets
 * them with {@link #saveStack()} and {@link #restoreStack()} (or
 * {@link #restoreStackToCount(int)}), which take back every object acquired in between. For use
 * from one thread only.
 */
public class GeometryPools {
    public static final StackPool<Vector> sVectorPool = new StackPool<Vector>(new VectorPoolManager());
    public static final StackPool<Point> sPointPool = new StackPool<Point>(new PointPoolManager());
    public static final StackPool<Matrix> sMatrixPool = new StackPool<Matrix>(new MatrixPoolManager());
    public static final StackPool<Quaternion> sQuaternionPool = new StackPool<Quaternion>(new QuaternionPoolManager());

    @SuppressWarnings("rawtypes")
    public static final StackPool[] sPools = {
        sVectorPool, sPointPool, sMatrixPool, sQuaternionPool,
    };

    /**
     * Marks the current top of every pool.
     *
     * @return the save count before this call, for {@link #restoreStackToCount(int)}
     */
    public static int saveStack() {
        int count = 0;
        for (StackPool pool : sPools) {
            count = pool.save();
        }
        return count;
    }

    public static void restoreStack() {
        for (StackPool pool : sPools) {
            pool.restore();
        }
    }

    public static void restoreStackToCount(int count) {
        for (StackPool pool : sPools) {
            pool.restoreToCount(count);
        }
    }

    public static Vector acquireVector() {
        return sVectorPool.acquire();
    }

    public static Point acquirePoint() {
        return sPointPool.acquire();
    }

    public static Matrix acquireMatrix() {
        return sMatrixPool.acquire();
    }

    public static Matrix obtainMatrix() {
        return sMatrixPool.acquire();
    }

    public static Quaternion obtainQuaternion() {
        return sQuaternionPool.acquire();
    }
}
