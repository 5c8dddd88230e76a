package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScroller;

/**
 * A page transition that moves whole screens. {@link #onDraw(GLCanvas)} draws the two screens
 * around the scroll position; for each, {@link #onDrawScreen} sets up the canvas (the screen's
 * offset is its start minus the scroll position, so 0 for the screen in place) and returns true
 * to have the screen drawn at mAlpha, or draws it itself and returns false.
 */
public abstract class MSubScreenEffector {
    /**
     * Tilt of a vertical slide at full ratio, in degrees.
     */
    public static final float MAX_ANGLE_X = 30;

    public ScreenScroller mScroller;
    public SubScreenContainer mContainer;
    public int mScroll;
    public int mWidth;
    public int mHeight;
    public int mScreenSize;
    /**
     * 0 horizontal, 1 vertical.
     */
    public int mOrientation;
    public int mAlpha = 255;
    public int mOvershootPercent;
    public float mCenterX;
    public float mCenterY;
    public boolean mVerticalSlide;
    public boolean mNeedQuality = true;
    public boolean mCombineBackground = true;
    /**
     * Draw the later screen first.
     */
    public boolean mReverse;

    /**
     * @param first true for the earlier of the two screens
     * @return true to have the screen drawn by {@link #drawView}
     */
    public abstract boolean onDrawScreen(GLCanvas canvas, int screen, int offset, boolean first);

    public void onAttach(SubScreenContainer container, ScreenScroller scroller) {
        mContainer = container;
        mScroller = scroller;
        onSizeChanged();
    }

    public void onDetach() {
        mContainer = null;
        mScroller = null;
    }

    /**
     * Takes the screen size from the scroller.
     */
    public void onSizeChanged() {
        mWidth = mScroller.getScreenWidth();
        mHeight = mScroller.getScreenHeight();
        mScreenSize = mScroller.getScreenSize();
        mOrientation = mScroller.getOrientation();
        mCenterX = mWidth * 0.5f;
        mCenterY = mHeight * 0.5f;
    }

    /**
     * @param scroll the scroll position
     * @param screenOffset how far it is past the current screen
     */
    public void onScrollChanged(int scroll, int screenOffset) {
        mScroll = scroll;
    }

    public boolean toReverse() {
        return mReverse;
    }

    /**
     * The tilt in degrees for a ratio from 0 to 1.
     */
    public float getAngleX(float ratio) {
        return ratio * MAX_ANGLE_X;
    }

    /**
     * Draws the screens visible at the scroller's position; the canvas origin is the viewport's
     * top left corner.
     */
    public void onDraw(GLCanvas canvas) {
        onScrollChanged(mScroller.getScroll(), mScroller.getCurrentScreenOffset());
        final int saveCount = canvas.save();
        if (mOrientation == 0) {
            canvas.translate(-mScroll, 0);
        } else {
            canvas.translate(0, -mScroll);
        }
        final int screenA = mScroller.getDrawingScreenA();
        final int offsetA = screenA * mScreenSize - mScroll;
        if (offsetA == 0) {
            drawView(canvas, screenA, 0, true);
        } else if (toReverse()) {
            drawView(canvas, screenA + 1, offsetA + mScreenSize, false);
            drawView(canvas, screenA, offsetA, true);
        } else {
            drawView(canvas, screenA, offsetA, true);
            drawView(canvas, screenA + 1, offsetA + mScreenSize, false);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Draws one screen (screens outside the container are skipped).
     */
    public void drawView(GLCanvas canvas, int screen, int offset, boolean first) {
        if (screen < 0 || screen >= mScroller.getScreenCount()) {
            return;
        }
        final int saveCount = canvas.save();
        if (onDrawScreen(canvas, screen, offset, first)) {
            if (mCombineBackground) {
                mScroller.drawBackgroundOnScreen(canvas, screen);
            }
            if (mAlpha == 255) {
                mContainer.drawScreen(canvas, screen);
            } else if (mAlpha > 0) {
                mContainer.drawScreen(canvas, screen, mAlpha);
            }
        }
        canvas.restoreToCount(saveCount);
    }
}
