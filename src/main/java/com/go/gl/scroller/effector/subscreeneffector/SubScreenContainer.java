package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

/**
 * A paged container whose screens an {@link MSubScreenEffector} draws. A screen is drawn with its
 * top left corner at the canvas origin.
 */
public interface SubScreenContainer {

    void drawScreen(GLCanvas canvas, int screen);

    void drawScreen(GLCanvas canvas, int screen, int alpha);
}
