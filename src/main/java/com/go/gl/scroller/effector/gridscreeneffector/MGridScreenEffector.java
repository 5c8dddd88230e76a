package com.go.gl.scroller.effector.gridscreeneffector;

import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScroller;

/**
 * A page transition that moves the cells of grid screens. {@link #onDraw(GLCanvas)} calls
 * {@link #onDrawScreen} for the two screens around the scroll position, with the screen's offset
 * (scroll position minus the screen's start) and the canvas origin at the viewport's top left.
 */
public abstract class MGridScreenEffector {
    public static final float MAX_ANGLE_X = 30;
    public static final DrawFilter sQualityFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

    public GridScreenContainer mContainer;
    public ScreenScroller mScroller;
    public float mCenterX;
    public float mCenterY;
    public boolean mVerticalSlide;

    public abstract void onDrawScreen(GLCanvas canvas, int screen, int offset);

    public void onAttach(GridScreenContainer container, ScreenScroller scroller) {
        mContainer = container;
        mScroller = scroller;
        onSizeChanged(scroller.getScreenWidth(), scroller.getScreenHeight());
    }

    public void onDetach() {
        mContainer = null;
        mScroller = null;
    }

    public void onSizeChanged(int width, int height) {
        mCenterX = width * 0.5f;
        mCenterY = height * 0.5f;
    }

    /**
     * True to draw the current screen above the other one.
     */
    public boolean isCurrentScreenOnTop() {
        return false;
    }

    /**
     * Sets a bitmap-filtering draw filter for quality 2 and above, none below.
     */
    public void requestQuality(GLCanvas canvas, int quality) {
        canvas.setDrawFilter(quality >= 2 ? sQualityFilter : null);
    }

    /**
     * The tilt in degrees for a ratio from 0 to 1.
     */
    public float getAngleX(float ratio) {
        return ratio * MAX_ANGLE_X;
    }

    /**
     * Rotates about the horizontal line at view y centerY.
     */
    public void rorateX(GLCanvas canvas, float angle, float centerY) {
        canvas.translate(0, centerY);
        canvas.rotateAxisAngle(angle, 1, 0, 0);
        canvas.translate(0, -centerY);
    }

    public static float interpolate(float a, float b, float t) {
        return a + (b - a) * t;
    }

    public void onDraw(GLCanvas canvas) {
        final int screenA = mScroller.getDrawingScreenA();
        final int size = mScroller.getScreenSize();
        final int scroll = mScroller.getScroll();
        if (scroll == screenA * size) {
            drawScreen(canvas, screenA, 0);
        } else if (isCurrentScreenOnTop() && mScroller.getCurrentScreen() == screenA) {
            drawScreen(canvas, screenA + 1, scroll - (screenA + 1) * size);
            drawScreen(canvas, screenA, scroll - screenA * size);
        } else {
            drawScreen(canvas, screenA, scroll - screenA * size);
            drawScreen(canvas, screenA + 1, scroll - (screenA + 1) * size);
        }
    }

    public final void drawScreen(GLCanvas canvas, int screen, int offset) {
        if (screen < 0 || screen >= mScroller.getScreenCount()) {
            return;
        }
        final int saveCount = canvas.save();
        onDrawScreen(canvas, screen, offset);
        canvas.restoreToCount(saveCount);
    }
}
