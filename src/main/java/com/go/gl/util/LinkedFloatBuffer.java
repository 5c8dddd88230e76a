/*
 * Stores a growable sequence of floats as a doubly linked chain of fixed-size float arrays, which
 * are taken from one pool per size type. The constructor's type picks the chunk size: 128, 1024 or
 * 32768 floats. pushBack fills the tail chunk and links a new one when it is full. popBack trims
 * from the tail and hands emptied chunks back to their pool. Each instance owns two reusable
 * cursors that map a global position to a chunk and an offset inside it, so two passes can run at
 * the same time.
 */
package com.go.gl.util;

import gl.pool.FloatBufferManager;
import java.nio.FloatBuffer;

public class LinkedFloatBuffer {
    public static final int TYPE_SMALL = 0;
    public static final int TYPE_MEDIUM = 1;
    public static final int TYPE_LARGE = 2;
    /**
     * Static and shared by every instance; each constructor call adds 4 * chunkCapacity, which is
     * one chunk's size in bytes, e.g. 4 * 1024 = 4096 for TYPE_MEDIUM.
     */
    public static int sTotalCapacity = 0;
    /**
     * A medium chunk held outside the pools. It backs getTempBuffer and is the iterator's current
     * chunk while the buffer is empty, so get() reads a real array rather than null.
     */
    public static final FloatChunk sSharedChunk = new FloatChunk(TYPE_MEDIUM);
    public FloatChunk head;
    public FloatChunk tail;
    /**
     * Kept equal to tail.data by appendChunk and removeLastChunk, and set to null whenever tail
     * becomes null.
     */
    public float[] tailArray; // the array of tail
    /**
     * The same two iterator objects are returned on every call, so their state carries over
     * between passes.
     */
    public Iterator readIterator;
    public Iterator readIterator2;
    public int chunkCapacity;
    /**
     * Total element count across the chain; popBack and the cursors rely on it matching the sum of
     * the chunk counts.
     */
    public int size;
    public int type;

    public LinkedFloatBuffer(int type) {
        // Checked before type is used to index CAPACITIES, since an out-of-range index would throw
        // ArrayIndexOutOfBoundsException instead.
        if (type < TYPE_SMALL || type > TYPE_LARGE) {
            throw new IllegalArgumentException("type=" + type
                    + " is not in range[0, 2]");
        }

        this.type = type;
        chunkCapacity = FloatChunk.CAPACITIES[this.type];
        readIterator = new FloatBufferIterator();
        readIterator2 = new FloatBufferIterator();

        sTotalCapacity += 4 * chunkCapacity;
    }

    public static FloatChunk getSharedChunk() {
        return sSharedChunk;
    }

    public float[] getTempBuffer() {
        return sSharedChunk.data;
    }

    /**
     * Takes a chunk from the pool for this type and links it after tail. Its index is its place in
     * the chain, e.g. 0 for the head and 2 for the third chunk.
     */
    public final void appendChunk() {
        if (null == head) {
            head = FloatChunk.acquire(type);
            head.index = 0;
            tail = head;
            tailArray = tail.data;

        } else {
            FloatChunk newChunk = FloatChunk.acquire(type);
            tail.next = newChunk;
            newChunk.previous = tail;
            newChunk.index = tail.index + 1;
            tail = newChunk;
            tailArray = newChunk.data;
        }
    }

    public final void removeLastChunk() {
        if (tail != null) {
            FloatChunk prev = tail.previous;
            // At this point tail is the last link in the chain, so releaseChain hands back only
            // this one chunk.
            tail.releaseChain();
            tail = prev;

            if (tail != null) {
                tail.next = null;
                tailArray = tail.data;
            } else {
                head = null;
                tailArray = null;
            }
        }
    }

    /**
     * Rewinds and returns the shared readIterator, so calling this again resets a cursor that a
     * caller may still hold; use iterator2 for a second pass at the same time.
     */
    public Iterator iterator() {
        readIterator.position(0);
        return readIterator;
    }

    public Iterator iterator2() {
        readIterator2.position(0);
        return readIterator2;
    }

    public void removeAll() {
        if (head != null) {
            // Every chunk from head onward goes back to the pool before the references are
            // cleared.
            head.releaseChain();
        }
        head = null;
        tail = null;
        tailArray = null;
        size = 0;
    }

    public int size() {
        return size;
    }

    public void popBack(int n) {
        if (0 >= n || size <= 0) {
            return;
        }

        // Removal stops at the element count. Example with TYPE_SMALL, chunks 128+72 and size 200:
        // popBack(100) takes 72 from the tail and releases that chunk, then takes 28 from the
        // head, leaving count 100 and size 100.
        n = Math.min(n, size);

        int currentRemove = 0;
        while (n > 0) {
            currentRemove = Math.min(tail.count, n);
            tail.count -= currentRemove;
            size -= currentRemove;
            n -= currentRemove;
            if (tail.count == 0) {
                removeLastChunk();
            }
        }
    }

    public void pushBack(float v) {
        // A new chunk is linked only when there is no tail or the tail is full.
        if (tail == null || tail.count >= chunkCapacity) {
            appendChunk();
        }

        tailArray[tail.count++] = v;
        size++;
    }

    public void pushBack(float[] array, int start, int len) {

        // The whole range is checked up front, so no partial copy happens on bad input; len 0 also
        // throws.
        if (start < 0 || len <= 0 || start + len > array.length) {
            throw new IndexOutOfBoundsException();
        }

        if (tail == null || tail.count >= chunkCapacity) {
            appendChunk();
        }

        int remain = chunkCapacity - tail.count; // available space in this
                                                 // chunk
        int opLen = 0;
        while (len > 0) {
            opLen = Math.min(len, remain);
            System.arraycopy(array, start, tailArray, tail.count, opLen);
            tail.count += opLen;
            size += opLen;

            start += opLen;
            len -= opLen;

            // Any later pass writes into a chunk that has just been appended, so the whole
            // capacity counts as free. Example with TYPE_SMALL: tail count 100 and len 60 copies
            // 28 here, then 32 into the next chunk.
            remain = chunkCapacity;
            if (len > 0) {
                appendChunk();
            }
        }
    }

    /**
     * A cursor over the global element index. next() reads and then advances, while get() and
     * set() act on the current element without moving.
     */
    public interface Iterator {
        int position();

        void position(int p);

        float next();

        float get();

        void set(float v);

        boolean hasNext();

        int next(float[] buffer, int start, int len);

        int next(FloatBuffer floatBuffer, int len);

    }

    /**
     * A single fixed-length slot array that is also a pool element. Its next field is both the
     * chain link and the link that setNextPoolable gives the pool.
     */
    public static class FloatChunk implements Poolable<FloatChunk> {
        public static final int[] CAPACITIES = { 128, 1024, 32 * 1024 };
        /**
         * These are the bounds handed to each pool, indexed by size type like CAPACITIES.
         */
        public static final int[] POOL_SIZES = { 1024, 512, 32 };

        public static final Pool<FloatChunk>[] POOLS = new Pool[FloatChunk.CAPACITIES.length];
        static {
            for (int i = 0; i < CAPACITIES.length; ++i) {
                int size = POOL_SIZES[i];
                POOLS[i] = Pools.finitePool(new FloatBufferManager(i), size);
            }
        }

        public final float[] data;
        public final int sizeType;
        public FloatChunk next;
        public FloatChunk previous;

        public int index = 0;
        /**
         * The number of slots in data that are in use; appends write at data[count].
         */
        public int count = 0;

        public FloatChunk(int sizeType) {
            this.sizeType = sizeType;
            data = new float[CAPACITIES[sizeType]];
        }

        public static FloatChunk acquire(int type) {
            return POOLS[type].acquire();
        }

        @Override
        public void setNextPoolable(FloatChunk element) {
            next = element;
        }

        @Override
        public FloatChunk getNextPoolable() {
            return next;
        }

        public void releaseChain() {
            // returns this chunk and every chunk after it to this chunk's pool
            FloatChunk c = this;

            while (c != null) {
                // next is read before the chunk is released because the pool's linking writes the
                // same field through setNextPoolable.
                FloatChunk temp = c.next;
                POOLS[sizeType].release(c);
                c = temp;
            }
        }
    }

    /**
     * An inner class that reads the enclosing buffer's size, head and tail. While position < size,
     * chunk.data[chunkOffset] is the element at position.
     */
    private class FloatBufferIterator implements Iterator {
        public int position; // position in linked buffer
        public FloatChunk chunk; // current chunk
        public int chunkOffset; // offset in this chunk

        @Override
        public int position() {
            return position;
        }

        @Override
        public void position(int p) {
            if (p > 0 && size > 0) {
                // Clamps p to the last element. Example with TYPE_SMALL, chunk counts 128,128,44
                // and size 300, p=200: since 200 > 150 the walk starts from the tail, end goes 256
                // then 128, and the cursor lands in the middle chunk at offset 72.
                p = Math.max(0, Math.min(p, size - 1));
                position = p;

                // walk from whichever end of the chain is nearer
                if (p <= size / 2) {
                    int start = 0;
                    chunk = head;
                    while (true) {
                        if (start + chunk.count > p) {
                            chunkOffset = p - start;
                            break;
                        } else {
                            start += chunk.count;
                            chunk = chunk.next;
                        }
                    }
                } else {
                    int end = size;
                    chunk = tail;
                    int len = chunk.count;
                    while (true) {
                        end -= len;
                        if (end <= p) {
                            chunkOffset = p - end;
                            break;
                        } else {
                            chunk = chunk.previous;
                            len = chunk.count;
                        }
                    }
                }
                return;
            }

            // p <= 0 or an empty buffer rewinds the cursor to the start.
            position = 0;
            chunkOffset = 0;
            chunk = head == null ? LinkedFloatBuffer.getSharedChunk()
                    : head;
        }

        @Override
        public float next() {
            float result = chunk.data[chunkOffset];
            // On the last element only position moves, to size, so chunk and chunkOffset stay on
            // that element and get() still returns it.
            if (position >= size - 1) {
                position = size;
            } else {
                ++position;
                ++chunkOffset;
                if (chunkOffset >= chunk.count) {
                    chunk = chunk.next;
                    chunkOffset = 0;
                }
            }
            return result;
        }

        @Override
        public boolean hasNext() {
            return position < size;
        }

        @Override
        public float get() {
            return chunk.data[chunkOffset];
        }

        @Override
        public void set(float v) {
            chunk.data[chunkOffset] = v;
        }

        @Override
        public int next(float[] buffer, int start, int len) {
            // Past the last element, this copies nothing and returns 0.
            if (position >= size) {
                position = size;
                return 0;
            }
            // position moves forward by the requested len first and is clamped to size below if
            // fewer elements were left; the return value counts only what was copied.
            position += len;

            int result = 0;
            int opLen = 0;
            while (len > 0) {
                opLen = Math.min(len, chunk.count - chunkOffset);
                // a null buffer only advances the iterator
                if (buffer != null) {
                    System.arraycopy(chunk.data, chunkOffset, buffer, start,
                            opLen);
                }
                start += opLen;
                len -= opLen;
                chunkOffset += opLen;

                result += opLen;
                if (chunkOffset >= chunk.count) {
                    chunk = chunk.next;
                    chunkOffset = 0;

                    // The walk stops here when the chunk chain ends.
                    if (chunk == null) {
                        break;
                    }
                }
            }

            if (position >= size) {
                position = size;
                // chunk is the last one
                chunk = tail;
                // At the end, the cursor is parked on the last element, just as the single-step
                // next() does.
                chunkOffset = chunk.count - 1;
            }
            return result;
        }

        @Override
        public int next(FloatBuffer floatBuffer, int len) {
            // Unlike the array version, this one has no null check on the destination. put() moves
            // floatBuffer's own position forward by opLen on each pass.
            if (position >= size) {
                position = size;
                return 0;
            }
            position += len;

            int result = 0;
            int opLen = 0;
            while (len > 0) {
                opLen = Math.min(len, chunk.count - chunkOffset);
                floatBuffer.put(chunk.data, chunkOffset, opLen);
                len -= opLen;
                chunkOffset += opLen;

                result += opLen;
                if (chunkOffset >= chunk.count) {
                    chunk = chunk.next;
                    chunkOffset = 0;

                    if (chunk == null) {
                        break;
                    }
                }
            }

            if (position >= size) {
                position = size;
                // chunk is the last one
                chunk = tail;
                chunkOffset = chunk.count - 1;
            }
            return result;
        }
    }
}
