package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Map;

/**
 * Stand-in for the weather server. {@code POST <base>summary} with the app's body (Base64 of the
 * request JSON: adcode, dailysteps, hourlysteps, begin, alert) answers the summary layout, computed
 * from the current time and the data file {@code weather/<adcode>.json} (else that of the enclosing
 * city {@code <4 digits>00} or province {@code <2 digits>0000}): the file's days laid from today,
 * hours from the hour of {@code begin} with temperatures between each day's low (05:00) and high
 * (14:00), alerts published the file's hours ago, today's tips (the life-index page's indexes) under
 * the file's tip ids. An adcode without data answers status "failed".
 */
final class WeatherHandler implements HttpHandler {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmxxx");
    private static final DateTimeFormatter ALERT_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final String[] INDICES = {"ultraviolet", "carWashing", "comfort", "coldRisk"};

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/summary")) {
            StubServer.send(exchange, 404, "text/plain", "no such api");
            return;
        }
        String body = StubServer.body(exchange).trim();
        JsonObject request = new JsonParser().parse(
                new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8)).getAsJsonObject();
        String adcode = request.get("adcode").getAsString();
        long now = System.currentTimeMillis();
        JsonObject city = cityData(adcode);
        JsonObject answer = new JsonObject();
        answer.addProperty("server_time", now / 1000);
        if (city == null) {
            answer.addProperty("status", "failed");
            answer.addProperty("error", "no weather for " + adcode);
        } else {
            ZoneOffset zone = ZoneOffset.ofTotalSeconds(city.get("tzshift").getAsInt());
            answer.addProperty("status", "ok");
            answer.addProperty("tzshift", zone.getTotalSeconds());
            answer.add("result", result(request, city, zone, now, adcode));
        }
        StubServer.send(exchange, 200, "application/json", answer.toString());
    }

    /**
     * The time server the app pings with each weather request: now in Beijing time, as sysTime1 and
     * sysTime2.
     */
    static void sysTime(HttpExchange exchange) throws IOException {
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.ofHours(8));
        JsonObject answer = new JsonObject();
        answer.addProperty("sysTime2", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(now));
        answer.addProperty("sysTime1", ALERT_TIME.format(now));
        StubServer.send(exchange, 200, "application/json", answer.toString());
    }

    private static JsonObject cityData(String adcode) throws IOException {
        String[] names = {adcode, adcode.substring(0, 4) + "00", adcode.substring(0, 2) + "0000"};
        for (String name : names) {
            String data = StubServer.data("weather/" + name + ".json");
            if (data != null) {
                return new JsonParser().parse(data).getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(JsonObject request, JsonObject city, ZoneOffset zone, long now, String adcode) {
        JsonArray days = city.getAsJsonArray("daily");
        int dayCount = Math.min(intOf(request, "dailysteps", days.size()), days.size());
        LocalDate today = Instant.ofEpochMilli(now).atOffset(zone).toLocalDate();

        JsonObject result = new JsonObject();
        result.add("forecast_keypoint", city.get("forecast_keypoint"));
        result.add("realtime", city.get("realtime"));
        result.add("minutely", city.get("minutely"));
        result.add("daily", daily(city, days, dayCount, today, zone));
        result.add("hourly", hourly(request, days, dayCount, today, zone, now));
        if (!request.has("alert") || request.get("alert").getAsBoolean()) {
            result.add("alert", alert(city, adcode, zone, now));
        }
        return result;
    }

    private static JsonObject daily(JsonObject city, JsonArray days, int dayCount, LocalDate today, ZoneOffset zone) {
        JsonObject daily = new JsonObject();
        String[] lists = {"temperature", "skycon", "skycon_08h_20h", "skycon_20h_32h", "wind", "precipitation", "astro"};
        for (String list : lists) {
            daily.add(list, new JsonArray());
        }
        JsonArray aqi = new JsonArray();
        JsonObject lifeIndex = new JsonObject();
        for (String index : INDICES) {
            lifeIndex.add(index, new JsonArray());
        }
        JsonObject astro = city.getAsJsonObject("astro");
        for (int i = 0; i < dayCount; i++) {
            JsonObject day = days.get(i).getAsJsonObject();
            String date = DATE_TIME.format(today.plusDays(i).atStartOfDay().atOffset(zone));
            double max = day.get("max").getAsDouble();
            double min = day.get("min").getAsDouble();
            JsonObject temperature = dated("date", date);
            temperature.addProperty("max", max);
            temperature.addProperty("min", min);
            temperature.addProperty("avg", (max + min) / 2);
            daily.getAsJsonArray("temperature").add(temperature);
            daily.getAsJsonArray("skycon").add(value("date", date, day.get("skycon")));
            daily.getAsJsonArray("skycon_08h_20h").add(value("date", date, day.get("day")));
            daily.getAsJsonArray("skycon_20h_32h").add(value("date", date, day.get("night")));
            JsonObject wind = dated("date", date);
            wind.add("avg", wind(day.getAsJsonArray("wind")));
            daily.getAsJsonArray("wind").add(wind);
            JsonObject precipitation = dated("date", date);
            precipitation.add("avg", day.get("precipitation"));
            daily.getAsJsonArray("precipitation").add(precipitation);
            JsonObject sun = dated("date", date);
            sun.add("sunrise", time(astro.get("sunrise")));
            sun.add("sunset", time(astro.get("sunset")));
            daily.getAsJsonArray("astro").add(sun);
            JsonObject air = dated("date", date);
            JsonObject avg = new JsonObject();
            avg.add("chn", day.get("aqi"));
            avg.add("usa", day.get("aqi"));
            air.add("avg", avg);
            aqi.add(air);
            for (String index : INDICES) {
                JsonArray indexValue = day.getAsJsonArray(index);
                JsonObject entry = dated("date", date);
                entry.add("index", indexValue.get(0));
                entry.add("desc", indexValue.get(1));
                lifeIndex.getAsJsonArray(index).add(entry);
            }
        }
        JsonArray tips = new JsonArray();
        for (Map.Entry<String, JsonElement> tip : city.getAsJsonObject("tips").entrySet()) {
            JsonObject entry = dated("date", DATE_TIME.format(today.atStartOfDay().atOffset(zone)));
            entry.addProperty("id", Integer.parseInt(tip.getKey()));
            entry.add("index", tip.getValue().getAsJsonArray().get(0));
            entry.add("desc", tip.getValue().getAsJsonArray().get(1));
            tips.add(entry);
        }
        lifeIndex.add("tips", tips);
        JsonObject airQuality = new JsonObject();
        airQuality.add("aqi", aqi);
        daily.add("air_quality", airQuality);
        daily.add("life_index", lifeIndex);
        return daily;
    }

    /**
     * Hours from the hour of begin, as far as the days reach.
     */
    private static JsonObject hourly(JsonObject request, JsonArray days, int dayCount, LocalDate today,
                                     ZoneOffset zone, long now) {
        JsonArray temperatures = new JsonArray();
        JsonArray skycons = new JsonArray();
        JsonArray winds = new JsonArray();
        long begin = request.has("begin") ? request.get("begin").getAsLong() : now;
        OffsetDateTime hour = Instant.ofEpochMilli(begin).atOffset(zone).truncatedTo(ChronoUnit.HOURS);
        for (int h = 0; h < intOf(request, "hourlysteps", 72); h++, hour = hour.plusHours(1)) {
            long dayIndex = ChronoUnit.DAYS.between(today, hour.toLocalDate());
            if (dayIndex < 0 || dayIndex >= dayCount) {
                break;
            }
            JsonObject day = days.get((int) dayIndex).getAsJsonObject();
            String date = DATE_TIME.format(hour);
            JsonObject temperature = dated("datetime", date);
            temperature.addProperty("value", hourTemperature(day, hour.getHour()));
            temperatures.add(temperature);
            int clock = hour.getHour();
            skycons.add(value("datetime", date, day.get(clock >= 8 && clock < 20 ? "day" : "night")));
            JsonObject wind = wind(day.getAsJsonArray("wind"));
            wind.addProperty("datetime", date);
            winds.add(wind);
        }
        JsonObject hourly = new JsonObject();
        hourly.add("temperature", temperatures);
        hourly.add("skycon", skycons);
        hourly.add("wind", winds);
        return hourly;
    }

    /**
     * Rises from the low at 05:00 to the high at 14:00 and falls back until 05:00, one decimal.
     */
    private static double hourTemperature(JsonObject day, int clock) {
        double max = day.get("max").getAsDouble();
        double min = day.get("min").getAsDouble();
        double rise = clock >= 5 && clock <= 14 ? (1 - Math.cos(Math.PI * (clock - 5) / 9)) / 2
                : (1 + Math.cos(Math.PI * ((clock < 5 ? clock + 24 : clock) - 14) / 15)) / 2;
        return Math.round((min + (max - min) * rise) * 10) / 10.0;
    }

    private static JsonObject alert(JsonObject city, String adcode, ZoneOffset zone, long now) {
        JsonArray content = new JsonArray();
        JsonArray alerts = city.getAsJsonArray("alerts");
        for (int i = 0; alerts != null && i < alerts.size(); i++) {
            JsonObject alert = alerts.get(i).getAsJsonObject();
            long published = now / 1000 / 60 * 60 - alert.get("hours_ago").getAsLong() * 3600;
            String code = alert.get("code").getAsString();
            JsonObject entry = new JsonObject();
            entry.addProperty("alertId", adcode + code + "_"
                    + ALERT_TIME.format(Instant.ofEpochSecond(published).atOffset(zone)));
            entry.add("source", alert.get("source"));
            entry.addProperty("code", code);
            entry.add("title", alert.get("title"));
            entry.addProperty("status", "预警中");
            entry.addProperty("pubtimestamp", published);
            entry.add("description", alert.get("description"));
            entry.add("city", city.get("name"));
            content.add(entry);
        }
        JsonObject alert = new JsonObject();
        alert.addProperty("status", "ok");
        alert.add("content", content);
        return alert;
    }

    /**
     * An entry of a daily list ("date") or of an hourly list ("datetime").
     */
    private static JsonObject dated(String key, String date) {
        JsonObject object = new JsonObject();
        object.addProperty(key, date);
        return object;
    }

    private static JsonObject value(String key, String date, JsonElement value) {
        JsonObject object = dated(key, date);
        object.add("value", value);
        return object;
    }

    /**
     * [speed km/h, direction degrees].
     */
    private static JsonObject wind(JsonArray wind) {
        JsonObject object = new JsonObject();
        object.add("speed", wind.get(0));
        object.add("direction", wind.get(1));
        return object;
    }

    private static JsonObject time(JsonElement time) {
        JsonObject object = new JsonObject();
        object.add("time", time);
        return object;
    }

    private static int intOf(JsonObject request, String name, int fallback) {
        return request.has(name) ? request.get(name).getAsInt() : fallback;
    }
}
