/*
 * Stand-in for the feed client of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served). It talks to the one feed server the host gave at init (app.dp.ui.DpUiConfig.sFeedUrl):
 * GET <base>list?category=&page= answers {"data":[items]}; POST <base>report sends a report.
 * Results come on the main thread, null when the server is unset, unreachable or refuses.
 */
package dpsdk.internal.dp.impl.core.net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.dp.ui.DpUiConfig;
import app.feed.entity.FeedItem;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FeedApi {

    public static final OkHttpClient sClient = new OkHttpClient();
    public static final Handler sMain = new Handler(Looper.getMainLooper());

    public interface Callback<T> {
        void onResult(T result);
    }

    /** Page {@code page} (from 0) of the feed {@code category}. */
    public static void loadFeeds(String category, int page, final Callback<List<FeedItem>> callback) {
        HttpUrl url = url("list");
        if (url == null) {
            deliver(callback, null);
            return;
        }
        url = url.newBuilder().addQueryParameter("category", category)
                .addQueryParameter("page", String.valueOf(page)).build();
        sClient.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                List<FeedItem> items = null;
                try {
                    if (response.isSuccessful()) {
                        JSONArray data = new JSONObject(response.body().string()).getJSONArray("data");
                        items = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            items.add(FeedItem.parse(data.getJSONObject(i)));
                        }
                    }
                } catch (Exception e) {
                    items = null;
                } finally {
                    response.close();
                }
                deliver(callback, items);
            }
        });
    }

    /** Reports the item {@code groupId} of {@code category} for {@code reason}; true once accepted. */
    public static void report(String category, long groupId, String reason, final Callback<Boolean> callback) {
        HttpUrl url = url("report");
        if (url == null) {
            deliver(callback, false);
            return;
        }
        FormBody body = new FormBody.Builder().add("category", category)
                .add("group_id", String.valueOf(groupId)).add("reason", reason).build();
        sClient.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                deliver(callback, ok);
            }
        });
    }

    public static HttpUrl url(String path) {
        HttpUrl base = HttpUrl.parse(DpUiConfig.sFeedUrl);
        return base == null ? null : base.resolve(path);
    }

    public static <T> void deliver(final Callback<T> callback, final T result) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
