/*
 * Value holder passed to UpdateFetcher: the url becomes the fetcher's tag and broadcast action
 * suffix, the codes its request, the listener its delegate.
 */
package app.update.fetch;

public class UpdateConfig {

    public int[] codes;
    public String url;
    public FetchListener listener;

    public UpdateConfig(String url, int[] codes, FetchListener listener) {
        this.url = url;
        this.codes = codes;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public FetchListener getListener() {
        return listener;
    }

    public int[] getCodes() {
        return codes;
    }

}
