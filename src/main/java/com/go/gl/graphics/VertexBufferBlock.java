package com.go.gl.graphics;

import com.go.gl.util.IBufferFactory;
import com.go.gl.util.LinkedFloatBuffer;

import java.nio.FloatBuffer;

/**
 * The vertex floats of one recorded frame. While a frame is recorded (UI thread) the static push
 * methods append to {@link #sWritingBlock}; while it is rendered (GL thread) the renderables pop
 * the same data in the same order from {@link #sReadingBlock}. A renderable first pops its marker,
 * which puts the reading position where its data was pushed.
 */
public class VertexBufferBlock {
    public static VertexBufferBlock sWritingBlock;
    public static VertexBufferBlock sReadingBlock;

    /**
     * Direct buffer handed to GL: popVertexData(int) fills it from sReadOffset on.
     */
    public static FloatBuffer sReadBuffer = IBufferFactory.newFloatBuffer(1024);
    public static int sReadOffset;

    public final LinkedFloatBuffer data = new LinkedFloatBuffer(LinkedFloatBuffer.TYPE_MEDIUM);
    public Renderable[] markers = new Renderable[64];
    public int[] markerPositions = new int[64];
    public int markerCount;
    public int markerRead;
    public LinkedFloatBuffer.Iterator reader;

    /**
     * Empties the block for a new frame.
     */
    public void reset() {
        data.removeAll();
        java.util.Arrays.fill(markers, 0, markerCount, null);
        markerCount = 0;
        markerRead = 0;
        reader = null;
    }

    /**
     * Makes this block the one the pop methods read, from its start.
     */
    public void startReading() {
        reader = data.iterator();
        markerRead = 0;
        sReadingBlock = this;
    }

    public static void pushVertexData(Renderable renderable) {
        VertexBufferBlock block = sWritingBlock;
        if (block.markerCount == block.markers.length) {
            block.markers = java.util.Arrays.copyOf(block.markers, block.markerCount * 2);
            block.markerPositions = java.util.Arrays.copyOf(block.markerPositions, block.markerCount * 2);
        }
        block.markers[block.markerCount] = renderable;
        block.markerPositions[block.markerCount++] = block.data.size();
    }

    public static void pushVertexData(float[] array, int offset, int length) {
        sWritingBlock.data.pushBack(array, offset, length);
    }

    /**
     * Takes the next marker; if the reading position is not where the marker's data starts, it is
     * moved there.
     */
    public static void popVertexData(Renderable renderable) {
        VertexBufferBlock block = sReadingBlock;
        if (block.markerRead < block.markerCount) {
            int position = block.markerPositions[block.markerRead++];
            if (block.reader.position() != position) {
                block.reader.position(position);
            }
        }
    }

    /**
     * Reads length floats into dst at offset, or skips them when dst is null.
     */
    public static void popVertexData(float[] dst, int offset, int length) {
        sReadingBlock.reader.next(dst, offset, length);
    }

    /**
     * Reads length floats into the direct read buffer after the ones read since
     * {@link #rewindReadingBuffer(int)}, and returns that buffer positioned at them.
     */
    public static FloatBuffer popVertexData(int length) {
        final int start = sReadOffset;
        ensureReadCapacity(start + length);
        FloatBuffer buffer = sReadBuffer;
        buffer.limit(buffer.capacity());
        buffer.position(start);
        sReadingBlock.reader.next(buffer, length);
        buffer.position(start);
        sReadOffset = start + length;
        return buffer;
    }

    /**
     * Starts filling the read buffer from its beginning, with room for length floats.
     */
    public static void rewindReadingBuffer(int length) {
        sReadOffset = 0;
        ensureReadCapacity(length);
    }

    public static void ensureReadCapacity(int length) {
        if (sReadBuffer.capacity() < length) {
            FloatBuffer buffer = IBufferFactory.newFloatBuffer(Math.max(length, sReadBuffer.capacity() * 2));
            sReadBuffer.position(0);
            sReadBuffer.limit(sReadOffset);
            buffer.put(sReadBuffer);
            sReadBuffer = buffer;
        }
    }
}
