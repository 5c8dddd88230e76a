package com.go.gl.graphics.filters;

import android.content.res.Resources;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;

/**
 * An effect that renders a drawable into a new drawable.
 */
public interface GraphicsFilter {

    /**
     * Renders the filtered input (possibly over several frames) and returns the result.
     *
     * @param yieldOnDone yield the input's textures once the result is complete
     */
    GLDrawable apply(GLCanvas canvas, Resources resources, GLDrawable input, boolean yieldOnDone);

    /**
     * Makes the next apply render again.
     */
    void invalidate();

    /**
     * Releases the result; the next apply builds it anew.
     */
    void reset();
}
