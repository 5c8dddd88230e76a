/*
 * Wraps another pool so every acquire and release runs inside a synchronized block on one lock
 * object, letting several threads share that pool.
 */
package gl.pool;

import com.go.gl.util.Pool;
import com.go.gl.util.Poolable;

/**
 * @see Pool
 */
public class SynchronizedPool<T extends Poolable<T>> implements Pool<T>{

    public final Pool<T> delegate;
    public final Object lock;

    public SynchronizedPool(Pool<T> delegate) {
        this.delegate = delegate;
        // Locking on the wrapper itself lets outside code join the same critical section by
        // synchronizing on this instance.
        this.lock = this;
    }

    public SynchronizedPool(Pool<T> delegate, Object lock) {
        this.delegate = delegate;
        this.lock = lock;
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return delegate.acquire();
        }
    }

    @Override
    public void release(T poolable) {
        synchronized (lock) {
            delegate.release(poolable);
        }
    }
}
