package com.go.gl.util;

/**
 * Factory methods for the pool implementations.
 */
public class Pools {

    /**
     * A pool that keeps at most limit free objects.
     */
    public static <T extends Poolable<T>> Pool<T> finitePool(PoolableManager<T> manager, int limit) {
        return new FinitePool<T>(manager, limit);
    }
}
