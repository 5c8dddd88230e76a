/*
 * Stand-in for a menu action of the content SDK com.bytedance.sdk.dp's article page (an SDK
 * internal; not served): what a menu entry does when chosen.
 */
package app.newsdetail.common;

public abstract class DetailAction {

    public void perform() {
    }
}
