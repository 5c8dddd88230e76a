package com.go.gl.graphics;

import android.opengl.GLES20;

import app.gl.render.TextureEntryManager;
import app.gl.render.TextureEntryRecycler;

import com.go.gl.util.FastQueue;
import com.go.gl.util.Pool;
import com.go.gl.util.Poolable;
import com.go.gl.util.Pools;

import java.util.HashSet;

/**
 * Keeps the {@link TextureListener}s to call when the GL context is lost, and deletes GL buffer
 * objects. Registrations may come from any thread; they are queued and applied before the
 * listeners are called.
 */
public class TextureManager {

    /**
     * A queued registration (register true) or unregistration of a listener.
     */
    public static class TextureEntry implements Poolable<TextureEntry> {
        public TextureListener listener;
        public boolean register;
        public TextureEntry nextPoolable;

        public TextureEntry(TextureListener listener) {
            this.listener = listener;
        }

        @Override
        public TextureEntry getNextPoolable() {
            return nextPoolable;
        }

        @Override
        public void setNextPoolable(TextureEntry element) {
            nextPoolable = element;
        }
    }

    public static final int QUEUE_CAPACITY = 1024;

    /**
     * Live GL framebuffer and renderbuffer objects.
     */
    public static int framebufferCount;
    public static int renderbufferCount;

    /**
     * Entries taken from the queue by {@link TextureEntryRecycler}, waiting to be applied.
     */
    public static TextureEntry[] pendingEntries = new TextureEntry[QUEUE_CAPACITY];
    public static int pendingEntryCount;

    public static final TextureManager sInstance = new TextureManager();

    public final Pool<TextureEntry> mEntryPool = Pools.finitePool(new TextureEntryManager(), 256);
    public final FastQueue<TextureEntry> mEntryQueue = new FastQueue<TextureEntry>(QUEUE_CAPACITY);
    public final TextureEntryRecycler mEntryRecycler = new TextureEntryRecycler();
    public final HashSet<TextureListener> mListeners = new HashSet<TextureListener>();
    public final int[] mIds = new int[1];

    public static TextureManager getInstance() {
        return sInstance;
    }

    public void registerTextureListener(TextureListener listener) {
        queue(listener, true);
    }

    public void unRegisterTextureListener(TextureListener listener) {
        queue(listener, false);
    }

    public synchronized void queue(TextureListener listener, boolean register) {
        TextureEntry entry = mEntryPool.acquire();
        entry.listener = listener;
        entry.register = register;
        if (!mEntryQueue.pushBack(entry)) {
            applyPendingEntries();
            mEntryQueue.pushBack(entry);
        }
    }

    /**
     * Applies the queued registrations in order.
     */
    public synchronized void applyPendingEntries() {
        pendingEntryCount = 0;
        mEntryQueue.process(mEntryRecycler);
        for (int i = 0; i < pendingEntryCount; i++) {
            TextureEntry entry = pendingEntries[i];
            pendingEntries[i] = null;
            if (entry.register) {
                mListeners.add(entry.listener);
            } else {
                mListeners.remove(entry.listener);
            }
            entry.listener = null;
            mEntryPool.release(entry);
        }
        pendingEntryCount = 0;
    }

    /**
     * Tells every registered listener that its GL ids are gone (the GL context was recreated).
     */
    public void invalidateAllTextures() {
        TextureListener[] listeners;
        synchronized (this) {
            applyPendingEntries();
            listeners = mListeners.toArray(new TextureListener[mListeners.size()]);
        }
        for (TextureListener listener : listeners) {
            listener.onTextureInvalidate();
        }
    }

    /**
     * Deletes a framebuffer object; GL thread only. Id 0 is ignored.
     */
    public void deleteFrameBuffer(int id) {
        if (id != 0) {
            mIds[0] = id;
            GLES20.glDeleteFramebuffers(1, mIds, 0);
            framebufferCount--;
        }
    }

    public void deleteRenderBuffer(int id) {
        if (id != 0) {
            mIds[0] = id;
            GLES20.glDeleteRenderbuffers(1, mIds, 0);
            renderbufferCount--;
        }
    }

    public void deleteVBO(int id) {
        if (id != 0) {
            mIds[0] = id;
            GLES20.glDeleteBuffers(1, mIds, 0);
        }
    }
}
