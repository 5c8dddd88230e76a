/*
 * Forwards every touch on the view to the gesture layer's detector and reports the touch consumed
 * when the detector handled it.
 */
package app.draw.layer.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the layer's touches to its gesture detector.
 */
public class GestureTouchListener implements View.OnTouchListener {

    public final GestureLayer layer;

    public GestureTouchListener(GestureLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return GestureLayer.getDetector(layer).onTouchEvent(event);
    }
}
