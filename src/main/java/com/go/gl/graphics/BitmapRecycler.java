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
     * A queued bitmap (O000000o) and the recording stamp when it was queued (O00000Oo).
     */
    public static class O000000o_2 implements Poolable<O000000o_2> {
        public Bitmap O000000o;
        public int O00000Oo;
        public O000000o_2 nextPoolable;

        public O000000o_2(Bitmap bitmap) {
            O000000o = bitmap;
        }

        /**
         * Gives the holder back to the pool; callers hold {@link BitmapRecycler#O00000Oo()}.
         */
        public void O000000o() {
            sHolderPool.release(this);
        }

        @Override
        public O000000o_2 getNextPoolable() {
            return nextPoolable;
        }

        @Override
        public void setNextPoolable(O000000o_2 element) {
            nextPoolable = element;
        }
    }

    public static final Object sLock = new Object();
    public static final Pool<O000000o_2> sHolderPool = Pools.finitePool(new BitmapHolderPoolManager(), 64);
    public static final FastQueue<O000000o_2> sPendingQueue = new FastQueue<O000000o_2>(1024);
    public static final BitmapRecycleProcessor sProcessor = new BitmapRecycleProcessor();

    /**
     * The current stamp: holders queued before it are recycled.
     */
    public static int O000000o() {
        return TextureRecycler.getCurrentStamp();
    }

    /**
     * The lock of the pool and the queue.
     */
    public static Object O00000Oo() {
        return sLock;
    }

    /**
     * The queue of bitmaps waiting to be recycled.
     */
    public static FastQueue<O000000o_2> O00000o0() {
        return sPendingQueue;
    }

    public static void recycleBitmapDeferred(Bitmap bitmap) {
        synchronized (sLock) {
            O000000o_2 holder = sHolderPool.acquire();
            holder.O000000o = bitmap;
            holder.O00000Oo = TextureRecycler.sRecordingStamp;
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
