package com.go.gl.view;

/**
 * The parent of a {@link GLView}.
 */
public interface GLViewParent {

    /**
     * Moves child to the end of the drawing order, so it is drawn above its siblings.
     */
    void bringChildToFront(GLView child);

    void requestLayout();

    void invalidate();
}
