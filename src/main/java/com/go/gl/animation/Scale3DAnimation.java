package com.go.gl.animation;

/**
 * This abstraction defines an animation that scales the texture in 3D.
 */
public class Scale3DAnimation extends Animation {
    public float fromX;
    public float toX;
    public float fromY;
    public float toY;
    public float fromZ;
    public float toZ;
    
     /**
     * Create a new scale animation 
     *
     * @param fromX initial x direction scale factor
     * @param toX final x direction scale factor
     * @param fromY initial y direction scale factor
     * @param toY final y direction scale factor
     * @param fromZ initial z direction scale factor
     * @param toZ final z direction scale factor
     */
    public Scale3DAnimation(float fromX, float toX, float fromY, float toY, float fromZ, float toZ) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY= fromY;
        this.toY = toY;
        this.fromZ = fromZ;
        this.toZ = toZ;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation3D outTransformation) {
        float sx = 1.0f;
        float sy = 1.0f;
        float sz = 1.0f;

        // An axis whose from and to are both 1 stays at 1.0, the same value the formula gives.
        // Example: fromX 0.5 and toX 1.5 at 0.5 give 1.0.
        if ((this.fromX != 1.0f) || (this.toX != 1.0f)) {
            sx = this.fromX + (this.toX - this.fromX) * interpolatedTime;
        }
        if ((this.fromY != 1.0f) || (this.toY != 1.0f)) {
        	sy = this.fromY + (this.toY - this.fromY) * interpolatedTime;
        }
        if ((this.fromZ != 1.0f) || (this.toZ != 1.0f)) {
        	sz = this.fromZ + (this.toZ - this.fromZ) * interpolatedTime;
        }
        // There is no pivot, and all three factors are always passed.
        outTransformation.setScale(sx, sy, sz);
    }
}
