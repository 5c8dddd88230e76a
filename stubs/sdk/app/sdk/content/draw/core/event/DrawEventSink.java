/*
 * Stand-in for the receiver of layer events of a video page in the content SDK
 * com.bytedance.sdk.dp (an SDK internal; not served).
 */
package app.sdk.content.draw.core.event;

public interface DrawEventSink {
    void onDrawEvent(DrawEvent event);
}
