/*
 * Builds a flat grid mesh and fills its arrays. The constructor sizes the arrays and writes the
 * triangle indices once. setTexcoords fills the texture coordinates row by row, and onBoundsChange
 * fills the positions whenever the layout changes, so positions stay zero until bounds are first
 * set.
 */
package com.go.gl.graphics.geometry;

import android.opengl.GLES20;

/**
 * A flat grid of divX x divY cells: (divX + 1) x (divY + 1) vertices row by row from the top
 * left, drawn as two triangles per cell.
 */
public class GLGrid extends GLObject {
    public final int mDivX;
    public final int mDivY;

    public GLGrid(int divX, int divY, boolean texcoords) {
        // Clamping to at least 1 keeps the divisions by mDivX and mDivY in the fill loops from
        // dividing by zero.
        mDivX = Math.max(1, divX);
        mDivY = Math.max(1, divY);
        mVertexCount = (mDivX + 1) * (mDivY + 1);
        mPositionElements = mVertexCount * mPositionComponent;
        mPositionArray = new float[mPositionElements];
        if (texcoords) {
            mTexcoordElements = mVertexCount * mTexcoordComponent;
            mTexcoordArray = new float[mTexcoordElements];
            // Must come after the divisions and array are set, since setTexcoords reads them.
            setTexcoords(0, 0, 1, 1);
        }
        mMode = GLES20.GL_TRIANGLES;
        mIndexCount = mDivX * mDivY * 6;
        mIndexArray = new short[mIndexCount];
        int k = 0;
        for (int i = 0; i < mDivY; i++) {
            for (int j = 0; j < mDivX; j++) {
                // a is the cell's top-left vertex and b the one below it; for divX 2, cell (0,0)
                // gives a 0, b 3 and triangles 0,3,1 and 1,3,4.
                final short a = (short) (i * (mDivX + 1) + j);
                final short b = (short) (a + mDivX + 1);
                mIndexArray[k++] = a;
                mIndexArray[k++] = b;
                mIndexArray[k++] = (short) (a + 1);
                mIndexArray[k++] = (short) (a + 1);
                mIndexArray[k++] = b;
                mIndexArray[k++] = (short) (b + 1);
            }
        }
    }

    public int getDivX() {
        return mDivX;
    }

    public int getDivY() {
        return mDivY;
    }

    @Override
    public void setTexcoords(float u1, float v1, float u2, float v2) {
        if (mTexcoordArray == null) {
            return;
        }
        int k = 0;
        for (int i = 0; i <= mDivY; i++) {
            // For divY 2 and v from 0 to 1, the rows get v of 0, 0.5 and 1.
            final float v = v1 + (v2 - v1) * i / mDivY;
            for (int j = 0; j <= mDivX; j++) {
                mTexcoordArray[k++] = u1 + (u2 - u1) * j / mDivX;
                mTexcoordArray[k++] = v;
            }
        }
    }

    /**
     * Spreads the vertices evenly over the rectangle at z = 0.
     */
    @Override
    public void onBoundsChange(float left, float top, float right, float bottom) {
        int k = 0;
        for (int i = 0; i <= mDivY; i++) {
            // Negated because the bounds are y down while mesh positions are y up.
            final float y = -(top + (bottom - top) * i / mDivY);
            for (int j = 0; j <= mDivX; j++) {
                mPositionArray[k++] = left + (right - left) * j / mDivX;
                mPositionArray[k++] = y;
                mPositionArray[k++] = 0;
            }
        }
    }
}
