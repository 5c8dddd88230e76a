/*
 * Touch layer that turns touches into draw events: touches on this view go to a
 * GestureTouchListener, and the GestureDetector built from a GestureListener reports gestures
 * through the sink bound in BaseLayer. Its DrawLayer callbacks other than getView do nothing.
 */
package app.draw.layer.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

import app.sdk.content.draw.core.event.DrawEvent;
import app.sdk.content.draw.view.layer.DrawLayer;

public class GestureLayer extends BaseLayer implements DrawLayer {

    public GestureDetector detector;
    /**
     * Initialized in its declaration, which runs before the constructor body, so it is non-null
     * when initGesture builds the detector.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);

    /**
     * Static accessor that exposes the detector to other classes in the package.
     */
    public static GestureDetector getDetector(GestureLayer layer) {
        return layer.detector;
    }

    public GestureLayer(Context context) {
        super(context);
        initGesture(context);
    }

    public final void initGesture(Context context) {
        this.detector = new GestureDetector(context, gestureListener);
        this.setOnTouchListener(new GestureTouchListener(this));
    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onLogMessage(int level, String message, Throwable throwable) {

    }

    @Override
    public void onTimeChanged(long time) {

    }

    @Override
    public void onLayerEvent(DrawEvent event) {

    }

    @Override
    public void onOffsetChanged(int offset, int total) {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public View getView() {
        return this;
    }
}
