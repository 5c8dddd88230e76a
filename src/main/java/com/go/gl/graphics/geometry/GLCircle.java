/*
 * Shapes a grid one cell wide into a filled circle: each grid row holds a left and a right vertex
 * on the circle, recomputed on bounds changes or setRadius.
 */
package com.go.gl.graphics.geometry;

public class GLCircle extends GLGrid {
    public float centerX;
    public float radius;
    public float centerY;

    public GLCircle(int minDivY, boolean needTexcoords) {
        super(1, minDivY, needTexcoords);
    }
    
    /**
     * Row i sits at angle i*PI/divY from the top; y = cos*radius + centerY and the pair spreads by
     * sin*radius around centerX. The stride of 6 is two 3-component vertices, leaving z untouched.
     * With divY 2 the rows are the top point, the widest pair, then the bottom point.
     */
    public final void updatePositions() {
        final int divY = getDivY();
        float angleStep = (float) Math.PI / divY;
        float angle = 0f;
        float[] positions = getPositionArray();
        int index = 0;
        for (int i = 0; i <= divY; i++) {
            final float sin = (float) Math.sin(angle);
            final float cos = (float) Math.cos(angle);
            final float y = cos * radius + centerY;
            final float x = sin * radius;
            positions[index + 1] = y;
            positions[index + 4] = y;
            positions[index] = centerX - x;
            positions[index + 3] = centerX + x;
            index += 6;
            angle += angleStep;
        }
    }
    
    public float getRadius() {
        return radius;
    }
    
    @Override
    public void onBoundsChange(float left, float top, float right, float bottom) {
        super.onBoundsChange(left, top, right, bottom);
        // Bounds 0, 0, 100, 60 give radius 30 and center (50, -30), y being negated.
        radius = 0.5f * Math.min(right - left, bottom - top);
        centerX = 0.5f * (left + right);
        centerY = -0.5f * (top + bottom);
        updatePositions();
    }
    
    public void setRadius(float radius) {
        this.radius = radius;
        updatePositions();
    }
}
