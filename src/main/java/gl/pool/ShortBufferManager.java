package gl.pool;

import com.go.gl.util.LinkedShortBuffer;
import com.go.gl.util.PoolableManager;

/**
 * Pool manager for short chunks that all hold bufferSize shorts; a released chunk is reset to
 * empty and unlinked so reuse starts fresh.
 */
public class ShortBufferManager implements PoolableManager<LinkedShortBuffer.ShortChunk> {
    /**
     * Single short buffer size in one node.
     */
    public final int bufferSize;

    public ShortBufferManager(int size) {
        bufferSize = size;
    }

    /**
     * 释放一个{@link com.go.gl.util.LinkedShortBuffer.ShortChunk}以供复用的时候,做一些初始化清理动作.
     * @param poolable a {@link com.go.gl.util.LinkedShortBuffer.ShortChunk} releasing object.
     */
    @Override
    public void onReleased(LinkedShortBuffer.ShortChunk poolable) {
        // A count of 0 marks the chunk empty, and clearing previous stops the pool from keeping
        // the old chain reachable.
        poolable.count = 0;
        poolable.previous = null;
    }

    /**
     * Create a {@link com.go.gl.util.LinkedShortBuffer.ShortChunk} for pool.
     * @return a new {@link com.go.gl.util.LinkedShortBuffer.ShortChunk} object.
     */
    @Override
    public LinkedShortBuffer.ShortChunk newInstance() {
        return new LinkedShortBuffer.ShortChunk(bufferSize);
    }

    @Override
    public void onAcquired(LinkedShortBuffer.ShortChunk poolable) {
        // NOP.
    }
}
