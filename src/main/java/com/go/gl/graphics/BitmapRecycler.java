package com.go.gl.graphics;

import android.graphics.Bitmap;

import app.gl.render.BitmapHolderPoolManager;
import app.gl.render.BitmapRecycleProcessor;

import com.go.gl.util.FastQueue;
import com.go.gl.util.Pool;
import com.go.gl.util.Poolable;
import com.go.gl.util.Pools;

/**
 * Recycles bitmaps once the GL thread has rendered every frame that may still upload them, with
 * the frame stamps of {@link TextureRecycler}.
 */
public class BitmapRecycler {

    /**
     * A queued bitmap and the recording stamp when it was queued.
     */
    public static class RecycleEntry implements Poolable<RecycleEntry> {
        public Bitmap bitmap;
        public int stamp;
        public RecycleEntry nextPoolable;

        public RecycleEntry(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Gives the holder back to the pool; callers hold {@link BitmapRecycler#getLock()}.
         */
        public void release() {
            sHolderPool.release(this);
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
    public static final Pool<RecycleEntry> sHolderPool = Pools.finitePool(new BitmapHolderPoolManager(), 64);
    public static final FastQueue<RecycleEntry> sPendingQueue = new FastQueue<RecycleEntry>(1024);
    public static final BitmapRecycleProcessor sProcessor = new BitmapRecycleProcessor();

    /**
     * The current stamp: holders queued before it are recycled.
     */
    public static int getCurrentStamp() {
        return TextureRecycler.getCurrentStamp();
    }

    /**
     * The lock of the pool and the queue.
     */
    public static Object getLock() {
        return sLock;
    }

    /**
     * The queue of bitmaps waiting to be recycled.
     */
    public static FastQueue<RecycleEntry> getPendingQueue() {
        return sPendingQueue;
    }

    public static void recycleBitmapDeferred(Bitmap bitmap) {
        synchronized (sLock) {
            RecycleEntry holder = sHolderPool.acquire();
            holder.bitmap = bitmap;
            holder.stamp = TextureRecycler.sRecordingStamp;
            sPendingQueue.pushBack(holder);
        }
    }

    /**
     * Recycles the bitmaps old enough and queues the others again.
     */
    public static void doRecycle() {
        synchronized (sLock) {
            sPendingQueue.process(sProcessor);
        }
    }

    public static boolean needToDoRecycle() {
        synchronized (sLock) {
            return !sPendingQueue.isEmpty();
        }
    }
}
