package app.net.client;

import app.daemon.net.ConfigClient;

/**
 * The module-config client that the upgrade check uses; it asks the upgrade config URL, read from
 * the system property {@code weather.url.upgrade}.
 */
public class RequestClient extends ConfigClient {

    public static RequestClient sClient;

    public RequestClient() {
        super("weather.url.upgrade", "http://config.example/upgrade");
    }

    public static synchronized RequestClient getInstance() {
        if (sClient == null) {
            sClient = new RequestClient();
        }
        return sClient;
    }

    public void fetch(int[] codes, ResponseCallback callback) {
        requestConfig(codes, callback);
    }
}
