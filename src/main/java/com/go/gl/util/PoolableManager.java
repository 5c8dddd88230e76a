package com.go.gl.util;

/**
 * Creates the objects of a pool and is told when one is taken out or put back.
 *
 * @param <T> the type of the pooled objects
 */
public interface PoolableManager<T extends Poolable<T>> {

    T newInstance();

    void onAcquired(T element);

    void onReleased(T element);
}
