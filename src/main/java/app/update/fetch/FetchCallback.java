/*
 * Adapts RequestClient results to a FetchListener, forwarding failures and response strings
 * unchanged but always passing -1 as the retry count.
 */
package app.update.fetch;

import app.net.client.ResponseCallback;

public class FetchCallback implements ResponseCallback {

    public final FetchRequest request;
    public final FetchListener listener;

    public FetchCallback(FetchRequest request, FetchListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onFail(Exception e) {
        listener.onFailed(-1, e);
    }

    @Override
    public void onResponse(String e) {
        listener.onSuccess(-1, e);
    }

}
