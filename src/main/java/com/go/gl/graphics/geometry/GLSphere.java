/*
 * Builds vertex positions for a sphere on the grid's (stacks+1) by (slices+1) points, sized to the
 * smaller side of the bounds. onBoundsChange sets radius and center, then calls buildVertices,
 * which fills the grid's position array row by row.
 */
package com.go.gl.graphics.geometry;

public class GLSphere extends GLGrid {
    public float radius;
    public float centerX, centerY, centerZ;
    public float startAngle;

    public GLSphere(int slices, int stacks, boolean texcoord, float degree) {
        super(slices, stacks, texcoord);
        startAngle = (float) Math.toRadians(degree);
    }

    @Override
    public void onBoundsChange(float left, float top, float right, float bottom) {
        super.onBoundsChange(left, top, right, bottom);
        radius = Math.min(right - left, bottom - top) * 0.5f;
        centerX = (left + right) * 0.5f;
        centerY = -(top + bottom) * 0.5f;
        // With centerZ at -radius the sphere spans z from -2*radius to 0, so its nearest point
        // touches z = 0.
        centerZ = -radius;

        //make sphere
        buildVertices();
    }

    public final void buildVertices() {
        int slices = getDivX();
        int stacks = getDivY();
        // v runs from 0 to pi over the stacks, pole to pole; w runs a full turn from startAngle,
        // so with slices = 4 each row writes 5 points and the last repeats the first.
        float vStep = 3.1415927f / stacks;
        float wStep = 6.2831855f / slices;
        float[] positionArray = getPositionArray();
        float v = 0.0f, w;
        int k = 0;
        for (int i = 0; i <= stacks; ++i) {
            float va = (float) Math.sin(v);
            float vb = (float) Math.cos(v);
            float stacky = vb * radius;
            float ring = radius * va;
            w = startAngle;
            for (int j = 0; j <= slices; ++j) {
                float wa = (float) Math.sin(w);
                float wb = (float) Math.cos(w);
                float stackz = wb * ring;
                float stackx = wa * ring;

                positionArray[k++] = stackx + centerX;
                positionArray[k++] = stacky + centerY;
                positionArray[k++] = stackz + centerZ;
                w += wStep;
            }
            v += vStep;
        }
    }


    public float getRadius() {
        return radius;
    }

    /**
     * The x and y center is kept, and only z follows the new radius.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        this.centerZ = -radius;
        this.buildVertices();
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getCenterZ() {
        return centerZ;
    }


}
