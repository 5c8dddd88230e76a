/*
 * Smooths drag scrolling: onMotion() adds each move's finger travel to a destination point, and
 * smooth(), called per frame, moves the current point a fraction of the way toward it and reports
 * the new position to the listener. smooth() returns false once both axes are within 1 of the
 * destination, leaving the current point there without snapping. Times are float seconds from
 * System.nanoTime().
 */
package com.go.gl.animation;

import android.view.MotionEvent;

/**
 * 插值器,使滚动平滑
 */
public class Smoother {
    public int dstX;
    public int dstY;
    public int curX;
    public int curY;
    public int lastTouchX;
    public int lastTouchY;
    public float lastTime;
    public boolean justMoved;
    public SmoothListener listener;
    public static final float NANOTIME_DIV = 1E09F;
    public static final float ONE_OVER_NANOTIME_DIV = 1e-09F;
    /**
     * 衰减常数，当前位置按时间指数衰减地逼近目标位置
     */
    public static final float decayConstant = (float)(0.016/ Math.log(0.75));
    /**
     * decayConstant is negative since log(0.75) < 0, so exp(et * inverseDecayConstant) equals 0.75
     * raised to et / 0.016.
     */
    public static final float inverseDecayConstant = 1.0f / decayConstant;

    public Smoother(SmoothListener l) {
    	listener = l;
    }

    public int getCurX() {
        return curX;
    }

    public int getCurY() {
        return curY;
    }

    public int getDstX() {
        return dstX;
    }

    public int getDstY() {
        return dstY;
    }

    public void invalidate() {
    	listener.invalidate();
    }

    /**
     * 处理触摸事件, 保留此方式是为了封装公式
     * @param x
     * @param y
     * @param action
     */
    public void onMotion(int x, int y, int action){
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = x;
            lastTouchY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            // Travel is measured from the last event, and the DOWN anchor keeps a new drag from
            // jumping by the gap since the previous one.
            dstX += (x - lastTouchX);
            dstY += (y - lastTouchY);
            lastTouchX = x;
            lastTouchY = y;
            justMoved = true;
            lastTime = System.nanoTime() * ONE_OVER_NANOTIME_DIV;
            invalidate();
            break;
        }
    }

    public void reset() {
        curX = curY = dstX = dstY = 0;
        listener.onMotion(curX, curY);
    }

    public boolean smooth(){
        int dx = dstX - curX;
        int dy = dstY - curY;
        if (dx <= 1 && dx >= -1 && dy <= 1 && dy >= -1) {
        	return false;
        }

        float timeInSeconds = System.nanoTime() * ONE_OVER_NANOTIME_DIV;
        float et = timeInSeconds - lastTime;
        // E.g. et = 0.016 s gives 0.75, so with dx = 100 curX advances 75; the first step after a
        // move halves it to 0.375, moving 37.5, rounded to 38.
        float delta = (float)Math.exp(et * inverseDecayConstant);
        //先快滚的一次
        if (justMoved) {
            justMoved = false;
            delta *= 0.5f;
        }
        curX = Math.round(curX + dx * delta);
        curY = Math.round(curY + dy * delta);
        lastTime = timeInSeconds;
        listener.onMotion(curX, curY);
        return true;
    }

    public interface SmoothListener {
        public void onMotion(int x, int y);
        public void invalidate();
    }
}
