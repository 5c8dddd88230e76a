package gl.pool;

import com.go.gl.util.LinkedFloatBuffer;
import com.go.gl.util.PoolableManager;

/**
 * Pool manager for float chunks that all hold bufferSize floats; a chunk going back to the pool
 * has its link and fill count cleared.
 */
public class FloatBufferManager implements PoolableManager<LinkedFloatBuffer.FloatChunk> {

    /**
     * Single float buffer size in one node.
     */
    public final int bufferSize;

    public FloatBufferManager(int size) {
        bufferSize = size;
    }

    /**
     * 释放一个{@link LinkedFloatBuffer.FloatChunk}以供复用的时候,做一些初始化清理动作.
     * @param poolable a {@link LinkedFloatBuffer.FloatChunk} releasing object.
     */
    @Override
    public void onReleased(LinkedFloatBuffer.FloatChunk poolable) {
        // Dropping the link stops a pooled chunk from keeping its old chain reachable, and count 0
        // marks it empty for the next user.
        poolable.previous = null;
        poolable.count = 0;
    }

    /**
     * Create a {@link LinkedFloatBuffer.FloatChunk} for pool.
     * @return a new {@link LinkedFloatBuffer.FloatChunk} object.
     */
    @Override
    public LinkedFloatBuffer.FloatChunk newInstance() {
        return new LinkedFloatBuffer.FloatChunk(bufferSize);
    }

    @Override
    public void onAcquired(LinkedFloatBuffer.FloatChunk poolable) {
        // NOP.
    }
}
