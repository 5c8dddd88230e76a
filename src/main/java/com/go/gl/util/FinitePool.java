package com.go.gl.util;

/**
 * Describes a pool implementation that works for {@link Poolable}s.
 *
 * @param <T>
 *            The type of objects in the pool
 */
public class FinitePool<T extends Poolable<T>> implements Pool<T> {

	/**
	 * Free objects form a singly linked list through getNextPoolable, with freeHead on top.
	 */
	public T freeHead;
	public final PoolableManager<T> manager;
	public final boolean unbounded;
	public final int maxSize;

	public int freeCount;

	public FinitePool(PoolableManager<T> manager) {
		this.manager = manager;
		this.maxSize = 0;
		this.unbounded = true;
	}

	public FinitePool(PoolableManager<T> manager, int limit) {
		if (limit <= 0) {
			throw new IllegalArgumentException("The pool limit must be > 0");
		}
		this.manager = manager;
		this.maxSize = limit;
		this.unbounded = false;
	}

	@Override
	public T acquire() {
		T element;
		if (freeHead != null) {
			element = freeHead;
			freeHead = element.getNextPoolable();
			freeCount--;
		} else {
			// the pool is empty, create a new one
			element = manager.newInstance();
		}

		// A null from newInstance is returned as is, without onAcquired.
		if (element != null) {
			element.setNextPoolable(null);
			manager.onAcquired(element);
		}
		return element;
	}

	@Override
	public void release(T element) {
		// When a bounded pool is full the element is not kept, but onReleased is still called.
		if (unbounded || freeCount < maxSize) {
			freeCount++;
			element.setNextPoolable(freeHead);
			freeHead = element;
		}
		manager.onReleased(element);
    
	}
    

}
