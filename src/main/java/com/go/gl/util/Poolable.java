package com.go.gl.util;

/**
 * An object that a {@link Pool} can keep; free objects are linked through these two methods.
 *
 * @param <T> the type of the poolable object
 */
public interface Poolable<T> {

    T getNextPoolable();

    void setNextPoolable(T element);
}
