package com.go.gl.graphics;

import app.gl.render.TextureRecyclerEntryManager;
import app.gl.render.TextureRecyclerEntryReleaser;

import com.go.gl.util.FastQueue;
import com.go.gl.util.Pool;
import com.go.gl.util.Poolable;
import com.go.gl.util.Pools;

/**
 * Defers the release of GL resources until the GL thread has rendered every frame that may still
 * use them. Frames are stamped: {@link #sRecordingStamp} is the frame being recorded on the UI
 * thread, {@link #getCurrentStamp()} the last frame the GL thread has rendered. An entry queued
 * while frame n was recorded is released once a later frame has been rendered.
 */
public class TextureRecycler {

    /**
     * One deferred release: behavior 1 yields the clearable, 2 clears it.
     */
    public static class RecycleEntry implements Poolable<RecycleEntry> {
        public int stamp;
        public GLClearable clearable;
        public int behavior;
        public RecycleEntry nextPoolable;

        public RecycleEntry(GLClearable clearable) {
            this.clearable = clearable;
        }

        /**
         * Gives the entry back to the pool; callers hold {@link TextureRecycler#getLock()}.
         */
        public void release() {
            sEntryPool.release(this);
        }

        @Override
        public RecycleEntry getNextPoolable() {
            return nextPoolable;
        }

        @Override
        public void setNextPoolable(RecycleEntry element) {
            nextPoolable = element;
        }
    }

    public static final Object sLock = new Object();
    public static final Pool<RecycleEntry> sEntryPool = Pools.finitePool(new TextureRecyclerEntryManager(), 256);
    public static final FastQueue<RecycleEntry> sPendingQueue = new FastQueue<RecycleEntry>(8192);
    public static final TextureRecyclerEntryReleaser sReleaser = new TextureRecyclerEntryReleaser();

    /**
     * The frame being recorded (UI thread) and the last frame rendered (GL thread).
     */
    public static volatile int sRecordingStamp = 1;
    public static volatile int sCurrentStamp;

    public static void recycleTextureDeferred(GLClearable clearable) {
        queue(clearable, 2);
    }

    public static void yieldTextureDeferred(GLClearable clearable) {
        queue(clearable, 1);
    }

    public static void queue(GLClearable clearable, int behavior) {
        synchronized (sLock) {
            RecycleEntry entry = sEntryPool.acquire();
            entry.clearable = clearable;
            entry.behavior = behavior;
            entry.stamp = sRecordingStamp;
            sPendingQueue.pushBack(entry);
        }
    }

    public static int getCurrentStamp() {
        return sCurrentStamp;
    }

    public static Object getLock() {
        return sLock;
    }

    public static FastQueue<RecycleEntry> getPendingQueue() {
        return sPendingQueue;
    }

    /**
     * Releases the entries old enough and queues the others again; GL thread only.
     */
    public static void doRecycle() {
        synchronized (sLock) {
            sPendingQueue.process(sReleaser);
        }
    }

    public static boolean needToDoRecycle() {
        synchronized (sLock) {
            return !sPendingQueue.isEmpty();
        }
    }
}
