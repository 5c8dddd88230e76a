package draw.ui;

import com.bytedance.sdk.dp.DPWidgetDrawParams;

import java.util.ArrayList;
import java.util.List;

import app.feed.entity.FeedItem;
import dpsdk.internal.dp.impl.core.base.BasePresenter;
import dpsdk.internal.dp.impl.core.net.FeedApi;

/**
 * Presenter of DrawFragment: loads the video feed page by page from the feed server and hands the
 * items to the view. A failed load, or no feed server, gives the view an empty list.
 */
public class DrawController implements BasePresenter<DrawView> {

    public static final String CATEGORY = "video";

    public DrawView view;
    public DPWidgetDrawParams drawParams;
    public String adCodeId;
    /**
     * The page a load-more asks for; a refresh starts again at 0.
     */
    public int nextPage;
    /**
     * One load at a time; requests made meanwhile are dropped.
     */
    public boolean loading;

    @Override
    public void attachView(DrawView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public void setDrawParams(DPWidgetDrawParams params) {
        this.drawParams = params;
    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    public void requestRefresh() {
        load(0);
    }

    public void loadMore() {
        load(nextPage);
    }

    private void load(final int page) {
        if (loading) {
            return;
        }
        loading = true;
        FeedApi.loadFeeds(CATEGORY, page, new FeedApi.Callback<List<FeedItem>>() {
            @Override
            public void onResult(List<FeedItem> items) {
                loading = false;
                if (items != null && !items.isEmpty()) {
                    nextPage = page + 1;
                }
                if (view != null) {
                    view.onLoaded(page == 0, items == null ? new ArrayList() : buildFeeds(items));
                }
            }
        });
    }

    /**
     * Shows the given feeds as a refresh, once the current work on the main thread is done.
     */
    public void loadFeeds(final List raw) {
        FeedApi.deliver(new FeedApi.Callback<List>() {
            @Override
            public void onResult(List feeds) {
                if (view != null) {
                    view.onLoaded(true, feeds);
                }
            }
        }, buildFeeds(raw));
    }

    /**
     * The adapter's items for the given feeds. Ad pages would go between them; no ad SDK exists,
     * so the list holds the feed items only.
     */
    public List buildFeeds(List raw) {
        List<Object> feeds = new ArrayList<>();
        for (Object item : raw) {
            if (item instanceof FeedItem) {
                feeds.add(item);
            }
        }
        return feeds;
    }
}
