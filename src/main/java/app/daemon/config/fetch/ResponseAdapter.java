/*
 * Bridges ConfigClient's response callback to ConfigListener, passing the raw response string or
 * the exception straight through.
 */
package app.daemon.config.fetch;

import app.daemon.config.ConfigListener;
import app.daemon.net.ResponseCallback;

public class ResponseAdapter implements ResponseCallback {

    public final ConfigRequester requester;
    public final ConfigListener listener;

    public ResponseAdapter(ConfigRequester requester, ConfigListener listener) {
        this.requester = requester;
        this.listener = listener;
    }

    @Override
    public void onFail(Exception e) {
        // The type is always -1 here, and the retry count returned by the listener is discarded.
        listener.onFailed(-1, e);
    }

    @Override
    public void onResponse(String response) {
        listener.onSuccess(-1, response);
    }
}
