/*
 * Stand-in for the host layout of the content SDK com.bytedance.sdk.dp's article page (an SDK
 * internal; not served). Only its listener type is used, and its callbacks are optional, so the
 * listener declares none.
 */
package app.core.widget;

public class HostLayout {

    public interface Listener {
    }
}
