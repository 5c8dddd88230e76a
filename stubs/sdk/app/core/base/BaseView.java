/*
 * Stand-in for the view type of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served): what a page hands to its presenter.
 */
package app.core.base;

public interface BaseView {
}
