package app.daemon.net;

import app.update.MainHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the module-config server. One GET per request asks for the given module ids as
 * {@code <url>?ids=738,1002}; the server answers a JSON object keyed by each id. The URL is read
 * from the system property {@code weather.url.config} on every request.
 */
public class ConfigClient {

    public static final int TIMEOUT = 15 * 1000;

    public static ConfigClient sInstance;

    public final String mUrlKey;
    public final String mDefaultUrl;
    public final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public ConfigClient(String urlKey, String defaultUrl) {
        mUrlKey = urlKey;
        mDefaultUrl = defaultUrl;
    }

    public static synchronized ConfigClient getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigClient("weather.url.config", "http://config.example/config");
        }
        return sInstance;
    }

    /**
     * Runs the request on a worker thread. Network exceptions keep their type (callers tell a
     * connection failure from other failures by it); an answer other than 200 fails with an
     * IOException.
     */
    public void requestConfig(final int[] moduleIds, final ResponseCallback callback) {
        mExecutor.execute(() -> {
            try {
                final String response = get(moduleIds);
                MainHandler.getHandler().post(() -> callback.onResponse(response));
            } catch (final Exception e) {
                MainHandler.getHandler().post(() -> callback.onFail(e));
            }
        });
    }

    public String get(int[] moduleIds) throws IOException {
        StringBuilder ids = new StringBuilder();
        for (int id : moduleIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        URL url = new URL(System.getProperty(mUrlKey, mDefaultUrl) + "?ids=" + ids);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("config request answered " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
