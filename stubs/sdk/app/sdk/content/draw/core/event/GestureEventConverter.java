/*
 * Stand-in for the gesture-to-event mapping of the content SDK com.bytedance.sdk.dp (an SDK
 * internal; not served).
 */
package app.sdk.content.draw.core.event;

import android.view.MotionEvent;

public class GestureEventConverter {

    public static DrawEvent toDown(MotionEvent e) {
        return new DrawEvent(DrawEvent.TYPE_DOWN, e);
    }

    public static DrawEvent toLongPress(MotionEvent e) {
        return new DrawEvent(DrawEvent.TYPE_LONG_PRESS, e);
    }

    public static DrawEvent toSingleTapConfirmed(MotionEvent e) {
        return new DrawEvent(DrawEvent.TYPE_SINGLE_TAP, e);
    }

    public static DrawEvent toDoubleTap(MotionEvent e) {
        return new DrawEvent(DrawEvent.TYPE_DOUBLE_TAP, e);
    }
}
