package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the content SDK's feed server, answering from the data files feed/<category>.json
 * (a JSON array of items):
 * {@code GET <base>list?category=&page=} answers {"data": [...]} with page {@code page} (from 0) of
 * {@link #PAGE_SIZE} items, their relative URLs (video_url, article_url, comment_url, author_url)
 * made absolute on this server; {@code GET <base>article/<group_id>} and
 * {@code <base>comment/<group_id>} answer a page with the item's title, content and a link
 * (id source_link) to {@code <base>source/<group_id>}, the titles of its source's news, or its
 * comments; {@code GET <base>author/<group_id>} answers the page of a video's author: the name and
 * a link for each of the author's videos, which hands the player (the JS bridge's jumpToSmallVideo,
 * a {@code dpbridge:} link) the author's videos from that one on; {@code POST <base>report} (form
 * category, group_id, reason) answers {"ok": true} for an item of that category. Anything else,
 * such as an unknown category or item, answers 404.
 */
final class FeedHandler implements HttpHandler {

    static final int PAGE_SIZE = 4;
    private static final String[] URL_KEYS = {"video_url", "article_url", "comment_url", "author_url"};

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String base = exchange.getHttpContext().getPath();
        String path = exchange.getRequestURI().getPath().substring(base.length());
        Map<String, String> params = StubServer.params(exchange, StubServer.body(exchange));
        if (path.equals("list")) {
            JsonArray items = category(params.get("category"));
            int page = Integer.parseInt(params.getOrDefault("page", "0"));
            if (items == null || page < 0) {
                StubServer.send(exchange, 404, "text/plain", "no such feed");
                return;
            }
            JsonArray data = new JsonArray();
            for (int i = page * PAGE_SIZE; i < Math.min(items.size(), (page + 1) * PAGE_SIZE); i++) {
                data.add(absolute(items.get(i).getAsJsonObject(), base));
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            StubServer.send(exchange, 200, "application/json", answer.toString());
        } else if (path.startsWith("article/") || path.startsWith("comment/") || path.startsWith("source/")) {
            JsonObject item = item(path.substring(path.indexOf('/') + 1));
            if (item == null) {
                StubServer.send(exchange, 404, "text/plain", "no such item");
                return;
            }
            StringBuilder html = new StringBuilder("<html><body>");
            if (path.startsWith("article/")) {
                html.append("<h1>").append(escape(item.get("title").getAsString())).append("</h1><p>")
                        .append(escape(item.get("source").getAsString())).append("</p><p>")
                        .append(escape(item.get("content").getAsString())).append("</p><p><a id=\"source_link\" href=\"")
                        .append(StubServer.base()).append(base).append("source/").append(item.get("group_id").getAsString())
                        .append("\">More from ").append(escape(item.get("source").getAsString())).append("</a></p>");
            } else if (path.startsWith("source/")) {
                html.append("<h1>").append(escape(item.get("source").getAsString())).append("</h1>");
                for (JsonElement news : category("news")) {
                    if (news.getAsJsonObject().get("source").equals(item.get("source"))) {
                        html.append("<p>").append(escape(news.getAsJsonObject().get("title").getAsString())).append("</p>");
                    }
                }
            } else {
                for (JsonElement comment : item.getAsJsonArray("comments")) {
                    html.append("<p>").append(escape(comment.getAsString())).append("</p>");
                }
            }
            StubServer.send(exchange, 200, "text/html", html.append("</body></html>").toString());
        } else if (path.startsWith("author/")) {
            JsonObject item = item(path.substring(path.indexOf('/') + 1));
            if (item == null) {
                StubServer.send(exchange, 404, "text/plain", "no such item");
                return;
            }
            JsonArray videos = new JsonArray();
            for (JsonElement video : category("video")) {
                if (video.getAsJsonObject().get("source").equals(item.get("source"))) {
                    videos.add(absolute(video.getAsJsonObject(), base));
                }
            }
            StringBuilder html = new StringBuilder("<html><body><h1>")
                    .append(escape(item.get("source").getAsString())).append("</h1>");
            for (int i = 0; i < videos.size(); i++) {
                JsonObject video = videos.get(i).getAsJsonObject();
                JsonArray feeds = new JsonArray();
                for (int j = i; j < videos.size(); j++) {
                    feeds.add(videos.get(j));
                }
                JsonObject call = new JsonObject();
                call.addProperty("func", "jumpToSmallVideo");
                call.add("params", new JsonObject());
                call.getAsJsonObject("params").add("feeds", feeds);
                html.append("<p><a id=\"video_").append(video.get("group_id").getAsString()).append("\" href=\"dpbridge:")
                        .append(URLEncoder.encode(call.toString(), "UTF-8").replace("+", "%20")).append("\">")
                        .append(escape(video.get("title").getAsString())).append("</a></p>");
            }
            StubServer.send(exchange, 200, "text/html", html.append("</body></html>").toString());
        } else if (path.equals("report") && "POST".equals(exchange.getRequestMethod())) {
            JsonObject item = item(params.get("group_id"));
            JsonArray items = category(params.get("category"));
            boolean known = item != null && items != null && items.contains(item) && params.get("reason") != null;
            StubServer.send(exchange, known ? 200 : 404, "application/json", "{\"ok\":" + known + "}");
        } else {
            StubServer.send(exchange, 404, "text/plain", "no such api");
        }
    }

    /** A copy of the item with its relative URLs made absolute on this server. */
    private static JsonObject absolute(JsonObject item, String base) {
        JsonObject copy = item.deepCopy();
        for (String key : URL_KEYS) {
            if (copy.has(key)) {
                copy.addProperty(key, StubServer.base() + base + copy.get(key).getAsString());
            }
        }
        return copy;
    }

    /** The items of a category, or null when it has no data file. */
    private static JsonArray category(String name) throws IOException {
        String data = name == null || !name.matches("[a-z_]+") ? null : StubServer.data("feed/" + name + ".json");
        return data == null ? null : new JsonParser().parse(data).getAsJsonArray();
    }

    /** The item with this group id in any category, or null. */
    private static JsonObject item(String groupId) throws IOException {
        File[] files = new File(StubServer.DATA, "feed").listFiles();
        for (int i = 0; groupId != null && files != null && i < files.length; i++) {
            JsonArray items = category(files[i].getName().replace(".json", ""));
            for (int j = 0; items != null && j < items.size(); j++) {
                JsonObject item = items.get(j).getAsJsonObject();
                if (item.get("group_id").getAsString().equals(groupId)) {
                    return item;
                }
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
