package com.go.gl.graphics;

import android.opengl.GLES20;

/**
 * The flat shapes drawn by {@link app.gl.render.ColorShapeRenderer}, by type: 0 point, 1 line,
 * 2 triangle, 3 quad (a triangle strip). Every vertex is x, y, z.
 */
public class ColorShape {
    public static final int[] DRAW_MODES = {
        GLES20.GL_POINTS, GLES20.GL_LINES, GLES20.GL_TRIANGLES, GLES20.GL_TRIANGLE_STRIP,
    };
    public static final int[] VERTEX_COUNTS = { 1, 2, 3, 4 };

    /**
     * Floats per vertex of a type.
     */
    public static int getElementSize(int type) {
        return 3;
    }

    /**
     * GL draw mode of a type.
     */
    public static int getDrawMode(int type) {
        return DRAW_MODES[type];
    }

    /**
     * Vertex count of a type.
     */
    public static int getVertexCount(int type) {
        return VERTEX_COUNTS[type];
    }
}
