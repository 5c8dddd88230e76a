package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

/**
 * A container whose screens also have a background of their own, drawn by the cuboid effect on
 * the cuboid's faces.
 */
public interface AppdrawerSubScreenContainer extends SubScreenContainer {

    void drawScreenBackground(GLCanvas canvas, int screen);
}
