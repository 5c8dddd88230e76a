package app.update.fetch;

public interface FetchListener {
    /**
     * Network request is successful
     *
     * @param retryCount
     * @param response
     */
    void onSuccess(int retryCount, String response);

    /**
     * The network request fails
     *
     * @param retryCount
     * @param e
     */
    int onFailed(int retryCount, Exception e);

    /**
     * Network status changes
     */
    void onNetworkChange();
}
