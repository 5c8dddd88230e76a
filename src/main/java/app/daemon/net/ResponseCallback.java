package app.daemon.net;

/**
 * Result of one module-config request, delivered on the main thread: the response body, or the
 * exception that ended the request.
 */
public interface ResponseCallback {

    void onFail(Exception e);

    void onResponse(String response);
}
