package com.go.gl.util;

import java.util.ArrayList;

/**
 * Pool of short-lived objects handed out in stack order: {@link #acquire()} gives the next free
 * slot, {@link #save()} marks the current top and {@link #restore()} or
 * {@link #restoreToCount(int)} takes back every object acquired since that mark. Objects are
 * created on demand and reused, never freed. Not thread safe.
 *
 * @param <T> the type of the pooled objects
 */
public class StackPool<T> {

    /**
     * Creates the objects of a {@link StackPool} and is told when one is taken or given back.
     */
    public interface DataManager<T> {
        T newInstance();

        void onAcquired(T element);

        void onReleased(T element);
    }

    public final DataManager<T> manager;
    public final ArrayList<T> elements = new ArrayList<T>();
    public int top;
    public int[] marks = new int[16];
    public int markCount;

    public StackPool(DataManager<T> manager) {
        this.manager = manager;
    }

    public T acquire() {
        T element;
        if (top < elements.size()) {
            element = elements.get(top);
        } else {
            element = manager.newInstance();
            elements.add(element);
        }
        top++;
        manager.onAcquired(element);
        return element;
    }

    /**
     * Marks the current top.
     *
     * @return the number of marks before this one, to pass to {@link #restoreToCount(int)}
     */
    public int save() {
        if (markCount == marks.length) {
            int[] grown = new int[markCount * 2];
            System.arraycopy(marks, 0, grown, 0, markCount);
            marks = grown;
        }
        marks[markCount] = top;
        return markCount++;
    }

    /**
     * Takes back the objects acquired since the last {@link #save()}; does nothing without a mark.
     */
    public void restore() {
        if (markCount > 0) {
            restoreToCount(markCount - 1);
        }
    }

    /**
     * Takes back the objects acquired since the mark that {@link #save()} returned as count, and
     * drops that mark and every later one.
     */
    public void restoreToCount(int count) {
        if (count < 0 || count >= markCount) {
            return;
        }
        int newTop = marks[count];
        markCount = count;
        while (top > newTop) {
            manager.onReleased(elements.get(--top));
        }
    }
}
