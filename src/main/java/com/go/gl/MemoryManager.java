package com.go.gl;

import app.gl.support.GraphicsMemoryPriorityExtractor;
import app.gl.support.MemoryListenerComparator;
import app.gl.support.MemoryPriorityExtractor;

import java.util.TreeSet;

/**
 * Keeps the objects that can give memory back, ordered by their memory priority and by their
 * graphics memory priority (lowest first), so that memory can be freed starting with the least
 * important holders.
 */
public class MemoryManager {

    /**
     * An object holding memory it can free; a lower priority is freed first.
     */
    public interface MemoryListener {
        int getMemoryPriority();

        int getGraphicsMemoryPriority();
    }

    /**
     * Holds the rule that gives an object its priority.
     */
    public static class PrioritySorter {
        public interface PriorityExtractor<T> {
            int getPriority(T object);
        }

        @SuppressWarnings("rawtypes")
        public PriorityExtractor priorityExtractor;

        @SuppressWarnings("rawtypes")
        public PrioritySorter(PriorityExtractor extractor) {
            priorityExtractor = extractor;
        }
    }

    public final TreeSet<MemoryListener> mByMemoryPriority = new TreeSet<MemoryListener>(
            new MemoryListenerComparator(new PrioritySorter(new MemoryPriorityExtractor())));
    public final TreeSet<MemoryListener> mByGraphicsMemoryPriority = new TreeSet<MemoryListener>(
            new MemoryListenerComparator(new PrioritySorter(new GraphicsMemoryPriorityExtractor())));

    /**
     * Adds a listener; its priorities must not change while it is registered.
     */
    public void registerMemoryListener(MemoryListener listener) {
        mByMemoryPriority.add(listener);
        mByGraphicsMemoryPriority.add(listener);
    }

    public void unregisterMemoryListener(MemoryListener listener) {
        mByMemoryPriority.remove(listener);
        mByGraphicsMemoryPriority.remove(listener);
    }

    /**
     * The listeners in ascending order of their graphics memory priority if graphics is true, of
     * their memory priority otherwise.
     */
    public Iterable<MemoryListener> getListeners(boolean graphics) {
        return graphics ? mByGraphicsMemoryPriority : mByMemoryPriority;
    }
}
