/*
 * Only districts listed in cities.json can be answered, whereas the real service resolves any
 * valid point from its own map data. Here each request scans the whole list for the nearest entry
 * and rebuilds it in the answer layout, and formatted_address is only the province, city and
 * district names joined.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the reverse geocoding web service: {@code GET ?location=<lon>,<lat>} answers the
 * address of the nearest district of the data file {@code cities.json} within 100 km, in the
 * service's layout (status "1"; an empty name is sent as []). Farther away, or without a valid
 * location, it answers status "0".
 */
final class RegeoHandler implements HttpHandler {

    private static final double MAX_KM = 100;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String location = StubServer.params(exchange, "").get("location");
        JsonObject nearest = null;
        if (location != null && location.matches("-?[0-9.]+,-?[0-9.]+")) {
            String[] lonLat = location.split(",");
            nearest = nearest(Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1]));
        }
        JsonObject answer = new JsonObject();
        if (nearest == null) {
            answer.addProperty("status", "0");
            answer.addProperty("info", location == null ? "INVALID_PARAMS" : "NO_DATA");
        } else {
            JsonObject component = new JsonObject();
            StringBuilder address = new StringBuilder();
            for (String name : new String[]{"country", "province", "city", "district"}) {
                String text = nearest.get(name).getAsString();
                component.add(name, text.isEmpty() ? new JsonArray() : nearest.get(name));
                address.append(name.equals("country") ? "" : text);
            }
            component.add("adcode", nearest.get("adcode"));
            JsonObject regeocode = new JsonObject();
            regeocode.addProperty("formatted_address", address.toString());
            regeocode.add("addressComponent", component);
            answer.addProperty("status", "1");
            answer.addProperty("info", "OK");
            answer.add("regeocode", regeocode);
        }
        StubServer.send(exchange, 200, "application/json", answer.toString());
    }

    private static JsonObject nearest(double lon, double lat) throws IOException {
        JsonObject nearest = null;
        double nearestKm = MAX_KM;
        for (JsonElement element : new JsonParser().parse(StubServer.data("cities.json")).getAsJsonArray()) {
            JsonObject city = element.getAsJsonObject();
            double km = distanceKm(lon, lat, city.get("lon").getAsDouble(), city.get("lat").getAsDouble());
            if (km <= nearestKm) {
                nearest = city;
                nearestKm = km;
            }
        }
        return nearest;
    }

    /**
     * Great-circle distance.
     */
    private static double distanceKm(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
