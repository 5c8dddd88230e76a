/*
 * Presenter that asks FeedApi for the first page of the article's category. It passes every item
 * with a different group id to the attached view.
 */
package app.newsdetail.text;

import java.util.ArrayList;
import java.util.List;

import app.feed.entity.FeedItem;
import dpsdk.internal.dp.impl.core.net.FeedApi;

/**
 * Presenter of the article page: loads the related articles, the first page of the article's
 * category less the article itself.
 */
public class DataLoader2 implements NewsDetailCallback {

  public final NewsDetailTextFragment.DetailParams params;
  public NewsDataCallback view;

  public DataLoader2(NewsDetailTextFragment.DetailParams params) {
    this.params = params;
  }

  @Override
  public void attachView(Object view) {
    this.view = (NewsDataCallback) view;
  }

  @Override
  public void detachView() {
    this.view = null;
  }

  public void refresh() {
    FeedApi.loadFeeds(params.category, 0, new FeedApi.Callback<List<FeedItem>>() {
      @Override
      public void onResult(List<FeedItem> items) {
        // A result that arrives after detachView, or a null list, is dropped. The shown article is
        // left out by group id, so a page of 10 that holds it yields 9.
        if (view == null || items == null) {
          return;
        }
        List<FeedItem> related = new ArrayList<>();
        for (FeedItem item : items) {
          if (item.getGroupId() != params.feed.getGroupId()) {
            related.add(item);
          }
        }
        view.onDataLoaded(related);
      }
    });
  }
}
