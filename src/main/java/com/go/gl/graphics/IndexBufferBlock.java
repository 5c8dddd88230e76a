/*
 * Carries the short indices of one frame from recording to rendering: the static pushVertexData
 * appends to sWritingBlock, and once startReading has made a block sReadingBlock, the pop methods
 * read the same shorts back in push order. popVertexData(int) places each read after the earlier
 * ones in one shared direct buffer, so several results stay usable until rewindReadingBuffer
 * starts over at zero.
 */
package com.go.gl.graphics;

import com.go.gl.util.IBufferFactory;
import com.go.gl.util.LinkedShortBuffer;

import java.nio.ShortBuffer;

/**
 * The vertex indices of one recorded frame, pushed and popped in the same order like
 * {@link VertexBufferBlock}.
 */
public class IndexBufferBlock {
    public static IndexBufferBlock sWritingBlock;
    public static IndexBufferBlock sReadingBlock;

    public static ShortBuffer sReadBuffer = IBufferFactory.newShortBuffer(1024);
    public static int sReadOffset;

    public final LinkedShortBuffer data = new LinkedShortBuffer(LinkedShortBuffer.TYPE_MEDIUM);
    public LinkedShortBuffer.Iterator reader;

    public void reset() {
        data.removeAll();
        reader = null;
    }

    public void startReading() {
        reader = data.iterator();
        sReadingBlock = this;
    }

    public static void pushVertexData(short[] array, int offset, int length) {
        sWritingBlock.data.pushBack(array, offset, length);
    }

    /**
     * Reads length indices into dst at offset, or skips them when dst is null.
     */
    public static void popVertexData(short[] dst, int offset, int length) {
        sReadingBlock.reader.next(dst, offset, length);
    }

    public static ShortBuffer popVertexData(int length) {
        // With sReadOffset 10 and length 6, capacity is ensured for 16, shorts 10 to 15 are
        // filled, the buffer comes back positioned at 10 and the next read starts at 16.
        final int start = sReadOffset;
        ensureReadCapacity(start + length);
        ShortBuffer buffer = sReadBuffer;
        buffer.limit(buffer.capacity());
        buffer.position(start);
        sReadingBlock.reader.next(buffer, length);
        buffer.position(start);
        sReadOffset = start + length;
        return buffer;
    }

    public static void rewindReadingBuffer(int length) {
        sReadOffset = 0;
        ensureReadCapacity(length);
    }

    public static void ensureReadCapacity(int length) {
        if (sReadBuffer.capacity() < length) {
            ShortBuffer buffer = IBufferFactory.newShortBuffer(Math.max(length, sReadBuffer.capacity() * 2));
            sReadBuffer.position(0);
            sReadBuffer.limit(sReadOffset);
            buffer.put(sReadBuffer);
            sReadBuffer = buffer;
        }
    }
}
