/*
 * Holds the codes to fetch and hands them to the RequestClient singleton, wrapping the listener in
 * a FetchCallback.
 */
package app.update.fetch;

import app.net.client.RequestClient;

public class FetchRequest {

    public int[] codes;

    public FetchRequest(int[] codes) {
        this.codes = codes;
    }

    public void fetch(FetchListener listener) {
        RequestClient
                .getInstance().fetch(codes, new FetchCallback(this, listener));
    }

}
