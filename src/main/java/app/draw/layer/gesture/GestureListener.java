/*
 * Receives GestureDetector callbacks for a GestureLayer and logs each one. It turns four of them
 * (down, long press, confirmed single tap and double tap) into draw events sent to the layer's
 * dataCallback; the others only log and return false. The layer must already be bound to a sink
 * when touches arrive, since dataCallback is read without a null check.
 */
package app.draw.layer.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.sdk.content.draw.core.event.GestureEventConverter;
import app.dp.ui.core.util.DpLog;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public final GestureLayer gestureLayer;

    public GestureListener(GestureLayer gestureLayer) {
        super();
        this.gestureLayer = gestureLayer;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        DpLog.log("GestureLayer", "====onDown");
        gestureLayer.dataCallback.onDrawEvent(GestureEventConverter.toDown(e));
        // GestureDetector's onTouchEvent returns true for the down only when onDown does, so
        // returning true here marks the first event of each touch as handled.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        DpLog.log("GestureLayer", "====onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        DpLog.log("GestureLayer", "====onSingleTapUp");
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        DpLog.log("GestureLayer", "====onScroll");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        DpLog.log("GestureLayer", "====onLongPress");
        gestureLayer.dataCallback.onDrawEvent(GestureEventConverter.toLongPress(e));
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        DpLog.log("GestureLayer", "====onFling");
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        DpLog.log("GestureLayer", "====onSingleTapConfirmed");
        gestureLayer.dataCallback.onDrawEvent(GestureEventConverter.toSingleTapConfirmed(e));
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        DpLog.log("GestureLayer", "====onDoubleTap");
        gestureLayer.dataCallback.onDrawEvent(GestureEventConverter.toDoubleTap(e));
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        DpLog.log("GestureLayer", "====onDoubleTapEvent");
        return false;
    }
}
