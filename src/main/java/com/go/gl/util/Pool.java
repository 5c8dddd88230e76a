package com.go.gl.util;

/**
 * Hands out and takes back {@link Poolable} objects.
 *
 * @param <T> the type of the pooled objects
 */
public interface Pool<T extends Poolable<T>> {

    T acquire();

    void release(T element);
}
