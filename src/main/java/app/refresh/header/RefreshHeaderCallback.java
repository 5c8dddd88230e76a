/*
 * Four pull-to-refresh state callbacks that header and footer views implement.
 */
package app.refresh.header;

public interface RefreshHeaderCallback {

    void onPull(float pullDistance, float pullHeight, float rate);

    void onRefresh();

    void onReset();

    void onFinish();
}
