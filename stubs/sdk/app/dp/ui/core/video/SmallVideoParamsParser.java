/*
 * Stand-in for the small-video parameter parser of the content SDK com.bytedance.sdk.dp (an SDK
 * internal; not served): the videos a page hands to the player, {"feeds":[item, ...]} with the
 * feed server's item keys.
 */
package app.dp.ui.core.video;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.feed.entity.FeedItem;

public class SmallVideoParamsParser {

    public static List<FeedItem> parse(JSONObject params) {
        List<FeedItem> feeds = new ArrayList<>();
        JSONArray array = params == null ? null : params.optJSONArray("feeds");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                feeds.add(FeedItem.parse(item));
            }
        }
        return feeds;
    }
}
