/*
 * Stand-in for the presenter type of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served): a page's presenter is attached to its view while the page exists.
 */
package dpsdk.internal.dp.impl.core.base;

public interface BasePresenter<V> {
    void attachView(V view);

    void detachView();
}
