/*
 * Stand-in for the player controller of a video page in the content SDK com.bytedance.sdk.dp (an
 * SDK internal; not served), as its layers see it.
 */
package app.sdk.content.draw.view.layer;

public interface DrawLayerController {
}
