/*
 * Stand-in for a layer of a video page in the content SDK com.bytedance.sdk.dp (an SDK internal;
 * not served): a view over the video that hears the page's events and sends its own.
 */
package app.sdk.content.draw.view.layer;

import android.view.View;

import app.sdk.content.draw.core.event.DrawEvent;
import app.sdk.content.draw.core.event.DrawEventSink;

public interface DrawLayer {
    void bindController(DrawLayerController controller, DrawEventSink sink);

    void onSizeChanged(int width, int height);

    void onLogMessage(int level, String message, Throwable throwable);

    void onTimeChanged(long time);

    void onLayerEvent(DrawEvent event);

    void onOffsetChanged(int offset, int total);

    void onEnter();

    void onExit();

    void onReset();

    View getView();
}
