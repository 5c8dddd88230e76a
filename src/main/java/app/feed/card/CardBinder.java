/*
 * Builds the video card strip. setParams and setCallback come first, then load asks FeedApi for
 * feeds of DrawController.CATEGORY with 0. When the result arrives, it hands the callback either a
 * FeedView over the items or an error. params may be null, but the callback is used when the
 * result arrives, so it has to be set by then.
 */
package app.feed.card;

import android.content.Context;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.R;

import java.util.List;

import app.feed.entity.FeedItem;
import dpsdk.internal.dp.impl.core.global.AppContext;
import dpsdk.internal.dp.impl.core.net.FeedApi;
import draw.ui.DrawController;

/**
 * Loads the first page of the video feed and hands the callback a FeedView of it, or an error
 * when nothing could be loaded.
 */
public class CardBinder {

    public DPWidgetVideoCardParams params;
    public IDPWidgetFactory.Callback callback;

    public void setParams(DPWidgetVideoCardParams params) {
        this.params = params;
    }

    public void setCallback(IDPWidgetFactory.Callback callback) {
        this.callback = callback;
    }

    public void load() {
        // Uses the activity from the params when there is one, so the view gets an activity
        // context; otherwise it uses the app context.
        final Context context = params != null && params.mActivity != null ? params.mActivity : AppContext.get();
        FeedApi.loadFeeds(DrawController.CATEGORY, 0, new FeedApi.Callback<List<FeedItem>>() {
            @Override
            public void onResult(List<FeedItem> items) {
                // A null result and an empty result both fail, with code -1 and the load-error
                // string.
                if (items == null || items.isEmpty()) {
                    callback.onError(-1, context.getString(R.string.ttdp_str_load_error));
                } else {
                    callback.onSuccess(new FeedView(context, params, items));
                }
            }
        });
    }
}
