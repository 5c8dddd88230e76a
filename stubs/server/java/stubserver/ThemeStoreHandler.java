package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the theme store, answering from the data files under {@code theme/}:
 * <ul>
 * <li>{@code GET <base>/launcherzthemestore/rest/store/module/<id>?phead=..&pageId=n}, signed with the
 * header X-Signature = MD5 of "GET\n&lt;path&gt;\n&lt;query&gt;\n": the module of {@code modules.json}
 * with page n of its contents ({@code pagesize} a page), and its child modules that have contents, each
 * with its first page. An unknown module or a wrong signature is refused.</li>
 * <li>{@code POST <base>/recommendedapp/remdinfo.do}, form {@code data} = {typeid, ...}: the
 * classification node of {@code types.json} with that type id and every node below it.</li>
 * <li>{@code POST <base>/recommendedapp/suitthemes.do}, form {@code data} = {pkgname, ...}: the apps of
 * {@code types.json} that share a suite of {@code suites.json} with that package.</li>
 * <li>{@code GET <base>/img/<name>.png}, the images the data files name: a placeholder PNG of one solid
 * colour, its hue from a hash of the name, so that items tell apart.</li>
 * </ul>
 * Form requests with {@code shandle=1} get their answer gzip-compressed.
 */
final class ThemeStoreHandler implements HttpHandler {

    private static final String MODULE_PATH = "/launcherzthemestore/rest/store/module/";
    private static final String IMAGE_PATH = "/img/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        if (path.startsWith(IMAGE_PATH)) {
            sendImage(exchange, path);
            return;
        }
        String body = StubServer.body(exchange);
        Map<String, String> params = StubServer.params(exchange, body);
        JsonObject answer;
        if (path.startsWith(MODULE_PATH)) {
            String sign = md5("GET\n" + path + "\n" + exchange.getRequestURI().getRawQuery() + "\n");
            if (!sign.equalsIgnoreCase(exchange.getRequestHeaders().getFirst("X-Signature"))) {
                StubServer.send(exchange, 403, "text/plain", "bad signature");
                return;
            }
            answer = module(Integer.parseInt(path.substring(MODULE_PATH.length())),
                    Integer.parseInt(params.getOrDefault("pageId", "1")));
        } else if (path.equals("/recommendedapp/remdinfo.do")) {
            answer = types(request(params).get("typeid").getAsLong());
        } else if (path.equals("/recommendedapp/suitthemes.do")) {
            answer = suite(request(params).get("pkgname").getAsString());
        } else {
            answer = null;
        }
        if (answer == null) {
            StubServer.send(exchange, 404, "text/plain", "no such data");
        } else if ("1".equals(params.get("shandle"))) {
            sendCompressed(exchange, answer.toString());
        } else {
            StubServer.send(exchange, 200, "application/json", answer.toString());
        }
    }

    private static JsonObject request(Map<String, String> params) {
        return new JsonParser().parse(params.get("data")).getAsJsonObject();
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("status", 1);
        answer.add("result", result);
        return answer;
    }

    /**
     * A data file's array; "${base}" in it stands for this endpoint's address.
     */
    private static JsonArray data(String name, String member) throws IOException {
        String text = StubServer.data("theme/" + name).replace("${base}", StubServer.base() + "/themestore");
        return new JsonParser().parse(text).getAsJsonObject().getAsJsonArray(member);
    }

    private static JsonObject find(JsonArray items, String idName, long id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(idName).getAsLong() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject module(int moduleId, int pageId) throws IOException {
        JsonArray modules = data("modules.json", "modules");
        JsonObject module = find(modules, "moduleId", moduleId);
        if (module == null) {
            return null;
        }
        JsonArray answerModules = new JsonArray();
        answerModules.add(page(module, pageId));
        if (module.has("childmodules")) {
            for (JsonElement child : module.getAsJsonArray("childmodules")) {
                JsonObject childModule = find(modules, "moduleId", child.getAsJsonObject().get("moduleId").getAsLong());
                if (childModule != null && childModule.has("contents")) {
                    answerModules.add(page(childModule, 1));
                }
            }
        }
        JsonObject answer = ok();
        answer.add("modules", answerModules);
        return answer;
    }

    /**
     * The module with only page pageId of its contents, and its page count.
     */
    private static JsonObject page(JsonObject module, int pageId) {
        JsonObject page = module.deepCopy();
        if (module.has("contents")) {
            JsonArray contents = module.getAsJsonArray("contents");
            int pageSize = module.has("pagesize") ? module.get("pagesize").getAsInt() : Math.max(contents.size(), 1);
            JsonArray pageContents = new JsonArray();
            for (int i = (pageId - 1) * pageSize; i >= 0 && i < contents.size() && i < pageId * pageSize; i++) {
                pageContents.add(contents.get(i));
            }
            page.add("contents", pageContents);
            page.addProperty("pages", (contents.size() + pageSize - 1) / pageSize);
            page.addProperty("pageid", pageId);
        }
        return page;
    }

    private static JsonObject types(long typeId) throws IOException {
        JsonArray types = data("types.json", "types");
        JsonArray answerTypes = new JsonArray();
        addType(types, typeId, answerTypes);
        if (answerTypes.size() == 0) {
            return null;
        }
        JsonObject answer = ok();
        answer.add("types", answerTypes);
        return answer;
    }

    private static void addType(JsonArray types, long typeId, JsonArray into) {
        JsonObject type = find(types, "typeid", typeId);
        if (type == null) {
            return;
        }
        into.add(type);
        if (type.has("childtypes")) {
            for (JsonElement child : type.getAsJsonArray("childtypes")) {
                addType(types, child.getAsJsonObject().get("typeid").getAsLong(), into);
            }
        }
    }

    private static JsonObject suite(String packageName) throws IOException {
        JsonArray apps = new JsonArray();
        for (JsonElement suite : data("suites.json", "suites")) {
            if (!suite.getAsJsonArray().contains(new JsonPrimitive(packageName))) {
                continue;
            }
            for (JsonElement type : data("types.json", "types")) {
                if (!type.getAsJsonObject().has("apps")) {
                    continue;
                }
                for (JsonElement app : type.getAsJsonObject().getAsJsonArray("apps")) {
                    String appPackage = app.getAsJsonObject().getAsJsonObject("appinfo").get("pkgname").getAsString();
                    if (!appPackage.equals(packageName) && suite.getAsJsonArray().contains(new JsonPrimitive(appPackage))) {
                        apps.add(app);
                    }
                }
            }
        }
        JsonObject answer = ok();
        answer.add("apps", apps);
        return answer;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendCompressed(HttpExchange exchange, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private static void sendImage(HttpExchange exchange, String path) throws IOException {
        BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        float hue = ((path.hashCode() * 0x9E3779B9) >>> 8) / (float) (1 << 24);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(hue, 0.6f, 0.85f));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}
