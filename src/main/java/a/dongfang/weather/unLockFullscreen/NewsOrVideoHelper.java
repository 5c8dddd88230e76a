/*
 * Parses a config module body into a list of title strings in two steps. fromJsonBody takes the
 * "i" string out of the body. fromNewsJson or fromVideoJson then read that string as a JSON array
 * of objects and collect one field from each. Parse failures are printed and never thrown.
 */
package a.dongfang.weather.unLockFullscreen;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsOrVideoHelper {
    /**
     * Returns null when s is not a JSON object, and "" when it has no "i" member.
     */
    public final String fromJsonBody(String s) {
        String i = null;

        try {
            JSONObject jsonObject = new JSONObject(s);
            i = jsonObject.optString("i");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return i;
    }

    /**
     * An element that is not an object throws inside the loop and ends it, but titles already
     * added are kept: [{"news_promotion":"a"}, 5] gives ["a"]. An object without the key adds "".
     */
    public final List<String> fromNewsJson(String string) {
        List<String> list = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(string);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                if (jo != null) {
                    String promotion = jo.optString("news_promotion");
                    Intrinsics.checkNotNullExpressionValue(promotion, "promotion");
                    list.add(promotion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same as fromNewsJson, but reads "video_promotion".
     */
    public final List<String> fromVideoJson(String string) {
        List<String> list = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(string);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                if (jo != null) {
                    String promotion = jo.optString("video_promotion");
                    Intrinsics.checkNotNullExpressionValue(promotion, "promotion");
                    list.add(promotion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
