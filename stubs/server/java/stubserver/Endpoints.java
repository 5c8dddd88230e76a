package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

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
    }

    /** A policy page of the privacy popup: the data file named by the request path, e.g. policy/UserPolicy.html. */
    private static void policy(HttpExchange exchange) throws IOException {
        String page = StubServer.data(exchange.getRequestURI().getPath().substring(1));
        StubServer.send(exchange, page == null ? 404 : 200, "text/html", page == null ? "" : page);
    }
}
