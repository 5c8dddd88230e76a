package com.go.gl.graphics;

/**
 * A GL resource that is released on the GL thread. {@link #clear()} and {@link #yield()} are
 * called from the UI thread and defer the work, which later runs as {@link #onClear()} (free for
 * good) or {@link #onYield()} (free the GL memory but keep what is needed to rebuild it).
 */
public interface GLClearable {

    void clear();

    void yield();

    void onClear();

    void onYield();
}
