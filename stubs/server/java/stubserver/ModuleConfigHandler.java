package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the module-config server (and, over its own data folder, the upgrade-config server):
 * {@code GET ?ids=738,1002} answers a JSON object with one member per asked id that has a data file
 * {@code <folder>/<id>.json}; ids without a file are left out.
 */
final class ModuleConfigHandler implements HttpHandler {

    private final String mFolder;

    ModuleConfigHandler(String folder) {
        mFolder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange, StubServer.body(exchange));
        String ids = params.get("ids");
        if (ids == null || ids.isEmpty()) {
            StubServer.send(exchange, 400, "text/plain", "ids missing");
            return;
        }
        JsonObject answer = new JsonObject();
        for (String id : ids.split(",")) {
            String data = StubServer.data(mFolder + "/" + id.trim() + ".json");
            if (data != null) {
                answer.add(id.trim(), new JsonParser().parse(data));
            }
        }
        StubServer.send(exchange, 200, "application/json", answer.toString());
    }
}
