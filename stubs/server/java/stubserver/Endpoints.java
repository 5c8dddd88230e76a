package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The stand-in server's endpoints: one {@link StubServer#endpoint} line each, with the system property
 * through which the app finds it.
 */
final class Endpoints {

    private Endpoints() {
    }

    static void register() {
        StubServer.endpoint("weather.url.config", "/config", new ModuleConfigHandler("config"));
        StubServer.endpoint("weather.url.upgrade", "/upgrade", new ModuleConfigHandler("upgrade"));
        StubServer.endpoint("weather.url.statistics", "/statistics", new StatisticsHandler());
        StubServer.endpoint("weather.url.user_policy", "/policy/UserPolicy.html", Endpoints::policy);
        StubServer.endpoint("weather.url.privacy_policy", "/policy/PrivacyPolicy.html", Endpoints::policy);
        StubServer.endpoint("weather.url.privacy_policy_tencent", "/policy/PrivacyPolicy_tencent.html",
                Endpoints::policy);
        StubServer.endpoint("weather.url.base", "/bs/weather/", new WeatherHandler());
        StubServer.endpoint("weather.url.regeo", "/v3/geocode/regeo", new RegeoHandler());
        StubServer.endpoint("weather.url.systime", "/getSysTime.do", WeatherHandler::sysTime);
        StubServer.endpoint("weather.url.themestore", "/themestore", new ThemeStoreHandler());
        StubServer.endpoint("feed.url.base", "/feed/", new FeedHandler());
        StubServer.endpoint("weather.url.live_effect", "/live_effect/", Endpoints::video);
    }

    /** A policy page of the privacy popup: the data file named by the request path, e.g. policy/UserPolicy.html. */
    private static void policy(HttpExchange exchange) throws IOException {
        String page = StubServer.data(exchange.getRequestURI().getPath().substring(1));
        StubServer.send(exchange, page == null ? 404 : 200, "text/html", page == null ? "" : page);
    }

    /** A weather background video: the data file named by the request path, e.g. live_effect/rainyDay.mp4. */
    private static void video(HttpExchange exchange) throws IOException {
        File file = new File(StubServer.DATA, exchange.getRequestURI().getPath().substring(1));
        if (!file.isFile()) {
            StubServer.send(exchange, 404, "text/plain", "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
