package com.go.gl.scroller.effector.gridscreeneffector;

import com.go.gl.graphics.GLCanvas;

/**
 * A paged grid of cells that an {@link MGridScreenEffector} draws cell by cell. Screen s holds
 * cells s * row * col on, row by row; a cell is drawn at its place in the whole strip of
 * screens (x from screen * width).
 */
public interface GridScreenContainer {

    int getCellRow();

    int getCellCol();

    int getCellCount();

    int getCellWidth();

    int getCellHeight();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingBottom();

    int getWidth();

    void drawScreenCell(GLCanvas canvas, int screen, int index);

    void drawScreenCell(GLCanvas canvas, int screen, int index, int alpha);
}
