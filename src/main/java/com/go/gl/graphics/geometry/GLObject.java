package com.go.gl.graphics.geometry;

/**
 * A mesh: positions (mPositionComponent floats per vertex, y up), optional texture coordinates
 * and indices, and the GL draw mode (a GL10/GLES20 primitive enum).
 */
public abstract class GLObject {
    protected int mVertexCount;
    protected int mPositionComponent = 3;
    protected int mPositionElements;
    protected float[] mPositionArray;
    protected int mTexcoordComponent = 2;
    protected int mTexcoordElements;
    protected float[] mTexcoordArray;
    protected int mIndexCount;
    protected short[] mIndexArray;
    protected int mMode;

    /**
     * Maps the texture rectangle (u1, v1)-(u2, v2) onto the mesh; meshes that generate their own
     * texture coordinates ignore it.
     */
    public void setTexcoords(float u1, float v1, float u2, float v2) {
    }

    /**
     * Lays the mesh out in the view rectangle (y down); meshes of a fixed shape ignore it.
     */
    public void onBoundsChange(float left, float top, float right, float bottom) {
    }

    public float[] getPositionArray() {
        return mPositionArray;
    }
}
