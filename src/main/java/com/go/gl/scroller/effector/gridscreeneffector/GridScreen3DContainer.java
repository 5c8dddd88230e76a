package com.go.gl.scroller.effector.gridscreeneffector;

/**
 * A grid container laid on a cylinder for the 3D effects.
 */
public interface GridScreen3DContainer extends GridScreenContainer {

    float getRadius();

    /**
     * The arc of the cylinder a screen covers, in degrees.
     */
    float getShowSurfaceAngle();

    /**
     * How far back the cylinder is moved.
     */
    float getContainerTransZ();
}
