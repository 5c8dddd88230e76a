package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the servers that the app calls (module config, upgrade, statistics, weather, city search,
 * theme store, feed, weather videos): one HTTP server on this machine's loopback address. Each endpoint
 * is a handler that computes its answer from the request and from the data files under stubs/server/data.
 *
 * {@link #start()} binds a free port and sets, for each endpoint, the system property that the app reads
 * where it builds that URL, so the app calls this server instead of the address written in its code.
 */
public final class StubServer {

    /** Folder of the data files the handlers answer from. */
    public static final File DATA = new File(System.getProperty("stub.data", "stubs/server/data"));

    private static HttpServer sServer;
    /** The port of the first start; a start after {@link #stop()} binds it again, so given URLs stay good. */
    private static int sPort;
    private static final Map<String, String> sUrls = new LinkedHashMap<>();

    private StubServer() {
    }

    /** Starts the server (once per JVM, or again after {@link #stop()}) and points the app's URL settings at it. */
    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", sPort), 0);
        sPort = sServer.getAddress().getPort();
        Endpoints.register();
        sServer.start();
        for (Map.Entry<String, String> url : sUrls.entrySet()) {
            System.setProperty(url.getKey(), base() + url.getValue());
        }
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public static String base() {
        return "http://127.0.0.1:" + sServer.getAddress().getPort();
    }

    /**
     * Serves {@code path} with {@code handler}; the app finds it through the system property {@code key},
     * which is set to this server's address plus {@code path}.
     */
    static void endpoint(String key, String path, HttpHandler handler) {
        sServer.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        if (key != null) {
            sUrls.put(key, path);
        }
    }

    static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The query parameters, and for a form POST its fields too. */
    static Map<String, String> params(HttpExchange exchange, String body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** A data file's text, or null when there is none. */
    static String data(String name) throws IOException {
        File file = new File(DATA, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
