package com.go.gl.scroller.effector.gridscreeneffector;

/**
 * Base of the effects that lay the cells on a curved surface.
 */
public abstract class CylinderEffector extends MGridScreenEffector {
    public float inverseScreenWidth;
    /**
     * How far the surface is moved back; set by the subclass for its shape.
     */
    public float depthOffset;

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        inverseScreenWidth = 1f / width;
    }
}
