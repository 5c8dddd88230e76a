package com.go.gl.graphics;

import app.gl.render.RenderInfoNodeManager;

import com.go.gl.util.Pool;
import com.go.gl.util.Poolable;
import com.go.gl.util.Pools;

/**
 * One recorded draw (a {@link Renderable} and its {@link RenderContext}). The node that a frame
 * owns is the head of that frame's list: {@link #add} appends pooled nodes, {@link #run} replays
 * them in order on the GL thread, and {@link #reset()} gives nodes and contexts back to their
 * pools (on the recording thread).
 */
public class RenderInfoNode implements Poolable<RenderInfoNode> {
    public static final Pool<RenderInfoNode> sPool = Pools.finitePool(new RenderInfoNodeManager(), 4096);

    public Renderable renderable;
    public RenderContext context;
    public RenderInfoNode next;
    public RenderInfoNode tail = this;
    public int count;
    public RenderInfoNode nextPoolable;

    public void add(Renderable renderable, RenderContext context) {
        RenderInfoNode node = sPool.acquire();
        node.renderable = renderable;
        node.context = context;
        node.next = null;
        tail.next = node;
        tail = node;
        count++;
    }

    public void run(long drawingTime) {
        for (RenderInfoNode node = next; node != null; node = node.next) {
            node.renderable.run(drawingTime, node.context);
        }
    }

    public void reset() {
        RenderInfoNode node = next;
        while (node != null) {
            RenderInfoNode following = node.next;
            if (node.context != null) {
                node.context.release();
            }
            node.renderable = null;
            node.context = null;
            node.next = null;
            sPool.release(node);
            node = following;
        }
        next = null;
        tail = this;
        count = 0;
    }

    @Override
    public RenderInfoNode getNextPoolable() {
        return nextPoolable;
    }

    @Override
    public void setNextPoolable(RenderInfoNode element) {
        nextPoolable = element;
    }
}
