/*
 * Base view for draw layers: bindController stores the controller and event sink in public fields
 * that subclasses and their listeners read, so it must run before any gesture is forwarded through
 * dataCallback.
 */
package app.draw.layer.gesture;

import android.content.Context;
import android.widget.RelativeLayout;

import app.sdk.content.draw.core.event.DrawEventSink;
import app.sdk.content.draw.view.layer.DrawLayer;
import app.sdk.content.draw.view.layer.DrawLayerController;

public abstract class BaseLayer extends RelativeLayout implements DrawLayer {

    public DrawLayerController controller;
    public DrawEventSink dataCallback;

    public BaseLayer(Context context) {
        super(context);
    }

    @Override
    public void bindController(DrawLayerController controller, DrawEventSink dataCallback) {
        this.controller = controller;
        this.dataCallback = dataCallback;
    }

}
