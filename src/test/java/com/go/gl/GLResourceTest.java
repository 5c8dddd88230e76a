/*
 * Checks deferred release of GL resources, texture-invalidation notices and memory-priority order.
 * Resource logs only its callback methods, so each log shows which notices arrived.
 * TextureRecycler keeps its frame stamps and queue in static fields, and TextureManager is a
 * shared instance, so the tests set those stamps directly and unregister what they registered.
 */
package com.go.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.go.gl.graphics.GLClearable;
import com.go.gl.graphics.TextureListener;
import com.go.gl.graphics.TextureManager;
import com.go.gl.graphics.TextureRecycler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Deferred release of GL resources, context-loss notices and the memory-priority order.
 */
@RunWith(RobolectricTestRunner.class)
public class GLResourceTest {

    /**
     * clear and yield do nothing; only the on-callbacks log, so a log shows exactly what was
     * delivered.
     */
    static class Resource implements GLClearable, TextureListener {
        final ArrayList<String> calls = new ArrayList<String>();

        @Override
        public void clear() {
        }

        @Override
        public void yield() {
        }

        @Override
        public void onClear() {
            calls.add("clear");
        }

        @Override
        public void onYield() {
            calls.add("yield");
        }

        @Override
        public void onTextureInvalidate() {
            calls.add("invalidate");
        }
    }

    /**
     * Returns fixed priorities so the order of each listener list can be predicted.
     */
    static class Holder implements MemoryManager.MemoryListener {
        final int memory;
        final int graphics;

        Holder(int memory, int graphics) {
            this.memory = memory;
            this.graphics = graphics;
        }

        @Override
        public int getMemoryPriority() {
            return memory;
        }

        @Override
        public int getGraphicsMemoryPriority() {
            return graphics;
        }
    }

    @Test
    public void resourcesAreReleasedOnlyAfterALaterFrameWasRendered() {
        // A release queued while frame 5 is being recorded must wait until a frame after 5 has
        // been rendered.
        TextureRecycler.sRecordingStamp = 5;
        TextureRecycler.sCurrentStamp = 4;
        Resource cleared = new Resource();
        Resource yielded = new Resource();
        TextureRecycler.recycleTextureDeferred(cleared);
        TextureRecycler.yieldTextureDeferred(yielded);

        // Frame 5 may still draw them.
        TextureRecycler.sCurrentStamp = 5;
        TextureRecycler.doRecycle();
        assertTrue(cleared.calls.isEmpty());
        // At stamp 5 the queue still holds both resources.
        assertTrue(TextureRecycler.needToDoRecycle());

        TextureRecycler.sCurrentStamp = 6;
        // Stamp 6 is past the recording stamp 5, so the clear and the yield both run and the queue
        // empties.
        TextureRecycler.doRecycle();
        assertEquals("[clear]", cleared.calls.toString());
        assertEquals("[yield]", yielded.calls.toString());
        assertFalse(TextureRecycler.needToDoRecycle());
    }

    @Test
    public void contextLossReachesTheListenersRegisteredLast() {
        Resource kept = new Resource();
        Resource dropped = new Resource();
        TextureManager manager = TextureManager.getInstance();
        manager.registerTextureListener(dropped);
        manager.registerTextureListener(kept);
        // Registering and then removing dropped must leave it out of the invalidation.
        manager.unRegisterTextureListener(dropped);
        manager.invalidateAllTextures();
        assertEquals("[invalidate]", kept.calls.toString());
        assertTrue(dropped.calls.isEmpty());
        // The manager is shared, so this removal keeps kept from being notified in other tests.
        manager.unRegisterTextureListener(kept);
    }

    @Test
    public void memoryListenersAreOrderedByEachPriority() {
        MemoryManager manager = new MemoryManager();
        Holder a = new Holder(3, 1);
        Holder b = new Holder(1, 2);
        Holder c = new Holder(2, 3);
        manager.registerMemoryListener(a);
        manager.registerMemoryListener(b);
        manager.registerMemoryListener(c);
        // Ordered by memory priority, b (1), c (2) and a (3) come in that order. Ordered by
        // graphics priority, a (1), b (2) and c (3) do.
        assertEquals(order(b, c, a), order(manager.getListeners(false)));
        assertEquals(order(a, b, c), order(manager.getListeners(true)));
        manager.unregisterMemoryListener(c);
        // Removing c leaves the memory order b, a.
        assertEquals(order(b, a), order(manager.getListeners(false)));
    }

    /**
     * Copies the items into a list so assertEquals compares order item by item.
     */
    private static ArrayList<Object> order(Object... items) {
        ArrayList<Object> list = new ArrayList<Object>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    private static ArrayList<Object> order(Iterable<MemoryManager.MemoryListener> listeners) {
        ArrayList<Object> list = new ArrayList<Object>();
        for (Object item : listeners) {
            list.add(item);
        }
        return list;
    }
}
