/*
 * Builds the article page from two WebViews, the article and its comments, each paired with a
 * status view, plus two ad slot containers and a list of related-article titles. initView wires
 * the views, scroll and retry listeners and the JS bridge. initData starts both page loads,
 * subscribes to network events and posts a refresh, and DataLoader2 fills the related list through
 * onDataLoaded. Scrolling and the script's events funnel into postLayoutUpdate, which checks what
 * is visible after a short delay. Static methods that take the fragment expose its fields and slot
 * loading to code outside the class.
 */
package app.newsdetail.text;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsStatusView;

import java.util.List;

import app.core.reply.ReplyDetailFragment;
import app.dp.ui.core.js.JsBridge;
import app.dp.ui.core.util.ColorParser;
import app.dp.ui.handler.WebViewRecycler;
import app.dp.ui.web.helper.WebViewHelper;
import app.feed.bus.EventBus;
import app.feed.entity.FeedItem;
import dpsdk.internal.dp.impl.core.ad.AdManager;
import dpsdk.internal.dp.impl.core.ad.AdRequest;
import dpsdk.internal.dp.impl.core.base.BasePresenter;
import dpsdk.internal.dp.impl.core.base.BasePresenterFragment;

/**
 * Article page of the news feed, shown by DPNewsDetailActivity: the article and its comments,
 * each a WebView under a status view (loading, or failed with retry), an ad slot after each, and
 * the related articles below. The article's script talks to the page through the JS bridge
 * (JsEventHandler, JsMessageHandler) and can open a reply page over it. Ad slots load only with
 * an ad code id, which the page is never given (no ad SDK), so they stay empty.
 */
public class NewsDetailTextFragment extends BasePresenterFragment implements NewsDataCallback {

  public final DetailParams detailParams;
  public WebView newsWebView;
  public WebView commentWebView;
  public DPNewsStatusView newsStatusView;
  public DPNewsStatusView commentStatusView;
  public ViewGroup firstExtraView;
  public ViewGroup secondExtraView;
  public LinearLayout relatedList;
  /**
   * Failure flags of the two pages; within this class they are written only through
   * setNewsLoadFailed and setCommentLoadFailed.
   */
  public boolean newsLoadFailed;
  public boolean commentLoadFailed;
  /**
   * Filled by VisibleChecker.check with the on-screen part of the article WebView, and handed out
   * through getVisibleRect.
   */
  public final Rect visibleRect = new Rect();
  public JsBridge jsBridge;
  public ReplyDetailFragment replyFragment;
  /**
   * Ad code ids of the two slots; loadSlot requests nothing while one is null.
   */
  public String firstSlotKey;
  public String secondSlotKey;
  /**
   * Read by VisibleChecker: while a flag is false, its slot is asked to load on each check that
   * finds it on screen.
   */
  public boolean firstSlotDone;
  public boolean secondSlotDone;
  /**
   * Bound to the main looper, so the delayed visibility check runs on the UI thread;
   * onViewDestroyed clears all its callbacks.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * One shared instance, which lets postLayoutUpdate cancel a pending check before posting a new
   * one.
   */
  public final Runnable checkTask = new CheckVisibleTask(this);
  public final VisibleChecker visibleChecker = new VisibleChecker();
  public final NetworkStateListener networkListener = new NetworkStateListener(this);
  /**
   * A separate helper per WebView; each is recycled with its own view and destroyed in
   * onViewDestroyed.
   */
  public final WebViewRecycler newsWeb = new WebViewRecycler();
  public final WebViewRecycler commentWeb = new WebViewRecycler();

  /**
   * The article, its feed category, and for an article opened from the related list the group id
   * of the article it was opened from.
   */
  public static class DetailParams {
    public FeedItem feed;
    public String category;
    public boolean fromRelated;
    public long fromGroupId;

    /**
     * Both URLs come from the feed item, so feed must be set before initData runs.
     */
    public String getNewsUrl() {
      return feed.getArticleUrl();
    }

    public String getCommentUrl() {
      return feed.getCommentUrl();
    }

    public String getEnterFrom() {
      return fromRelated ? "click_related" : "click_category";
    }
  }

  /**
   * Notes what part of the article shows and loads an ad slot once it comes into view.
   */
  public class VisibleChecker {
    /**
     * getLocalVisibleRect returns false when no part of the view is on screen. rect is only a
     * scratch target for the two slot tests, while the article's result is kept in visibleRect.
     */
    public void check() {
      Rect rect = new Rect();
      newsWebView.getLocalVisibleRect(visibleRect);
      if (!firstSlotDone && firstExtraView.getLocalVisibleRect(rect)) {
        refreshFirstSlot(NewsDetailTextFragment.this);
      }
      if (!secondSlotDone && secondExtraView.getLocalVisibleRect(rect)) {
        refreshSecondSlot(NewsDetailTextFragment.this);
      }
    }
  }

  public NewsDetailTextFragment(DetailParams detailParams) {
    this.detailParams = detailParams;
  }

  @Override
  public Object getLayout() {
    return R.layout.ttdp_frag_news_detail;
  }

  @Override
  public BasePresenter createPresenter() {
    return new DataLoader2(detailParams);
  }

  @Override
  public void initView(View view) {
    newsWebView = (WebView) findView(R.id.ttdp_detail_news_web);
    commentWebView = (WebView) findView(R.id.ttdp_detail_comment_web);
    newsStatusView = (DPNewsStatusView) findView(R.id.ttdp_detail_news_status);
    commentStatusView = (DPNewsStatusView) findView(R.id.ttdp_detail_comment_status);
    firstExtraView = (ViewGroup) findView(R.id.ttdp_detail_slot_first);
    secondExtraView = (ViewGroup) findView(R.id.ttdp_detail_slot_second);
    relatedList = (LinearLayout) findView(R.id.ttdp_detail_related);
    findView(R.id.ttdp_detail_close).setOnClickListener(new CloseClickListener(this));
    findView(R.id.ttdp_detail_copy).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new CopyTextAction(NewsDetailTextFragment.this).perform();
      }
    });
    // Every scroll of the outer scroll view asks for a check 50 ms later. Because postLayoutUpdate
    // cancels the pending one, a fling is checked only once it has paused for 50 ms.
    findView(R.id.ttdp_detail_scroll).getViewTreeObserver().addOnScrollChangedListener(
        new ViewTreeObserver.OnScrollChangedListener() {
          @Override
          public void onScrollChanged() {
            postLayoutUpdate(NewsDetailTextFragment.this, 50L);
          }
        });
    newsStatusView.setRetryListener(new ReloadClickListener(this));
    commentStatusView.setRetryListener(new RetryClickListener(this));

    // The bridge is built on the article WebView alone, with both handlers, and given to newsWeb
    // before attach. The comment WebView gets its own chrome client and no bridge.
    jsBridge = new JsBridge(newsWebView).addHandler(new JsEventHandler(this)).addHandler(new JsMessageHandler(this));
    newsWeb.mClient = new TextWebChromeClient(this);
    newsWeb.mBridge = jsBridge;
    WebViewHelper.attach(newsWeb, newsWebView);
    commentWeb.mClient = new CommentWebChromeClient(this);
    WebViewHelper.attach(commentWeb, commentWebView);
  }

  @Override
  public void initData() {
    newsStatusView.showLoading();
    newsWebView.loadUrl(detailParams.getNewsUrl());
    commentStatusView.showLoading();
    commentWebView.loadUrl(detailParams.getCommentUrl());
    // Subscribed here and unsubscribed in onViewDestroyed, so network events reach the page only
    // while its views exist.
    EventBus.getInstance().subscribe(networkListener);
    // Posted rather than run, so it starts only after the current main-thread work, initData
    // included, has finished.
    handler.post(new RefreshTask(this));
  }

  /**
   * Lists the related articles; a tap opens one in its own article page.
   */
  @Override
  public void onDataLoaded(List list) {
    // The list is rebuilt from scratch on each result, and an empty result leaves it empty. Each
    // element must be a FeedItem, or the cast throws.
    relatedList.removeAllViews();
    for (Object item : list) {
      final FeedItem feed = (FeedItem) item;
      TextView title = new TextView(getHostContext());
      title.setText(feed.getTitle());
      title.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener captures its own item, so each title opens its own article, with this
          // page's category and current group id.
          DPNewsDetailActivity.start(getHostContext(), feed, detailParams.category, detailParams.feed.getGroupId());
        }
      });
      relatedList.addView(title);
    }
  }

  /**
   * An open reply page takes the back key and closes.
   */
  @Override
  public boolean canBackPress() {
    // While a reply page is set, back hides it and returns false; true comes only when no reply
    // page is set.
    if (replyFragment != null) {
      replyFragment.hide();
      return false;
    }
    return true;
  }

  @Override
  public void onViewDestroyed() {
    // Pending callbacks are dropped first, so a delayed check or refresh cannot touch views that
    // are gone. Each WebView is recycled before its helper is destroyed.
    handler.removeCallbacksAndMessages(null);
    EventBus.getInstance().unsubscribe(networkListener);
    newsWeb.recycle(newsWebView);
    newsWeb.onDestroy();
    commentWeb.recycle(commentWebView);
    commentWeb.onDestroy();
  }

  /**
   * getDetailParams and getDetailConfig return the same object.
   */
  public static DetailParams getDetailParams(NewsDetailTextFragment fragment) {
    return fragment.detailParams;
  }

  public static DetailParams getDetailConfig(NewsDetailTextFragment fragment) {
    return fragment.detailParams;
  }

  public static WebView getNewsWebView(NewsDetailTextFragment fragment) {
    return fragment.newsWebView;
  }

  public static WebView getCommentWebView(NewsDetailTextFragment fragment) {
    return fragment.commentWebView;
  }

  public static DPNewsStatusView getNewsStatusView(NewsDetailTextFragment fragment) {
    return fragment.newsStatusView;
  }

  public static DPNewsStatusView getCommentStatusView(NewsDetailTextFragment fragment) {
    return fragment.commentStatusView;
  }

  public static boolean isNewsLoadFailed(NewsDetailTextFragment fragment) {
    return fragment.newsLoadFailed;
  }

  public static void setNewsLoadFailed(NewsDetailTextFragment fragment, boolean failed) {
    fragment.newsLoadFailed = failed;
  }

  public static boolean isCommentLoadFailed(NewsDetailTextFragment fragment) {
    return fragment.commentLoadFailed;
  }

  public static void setCommentLoadFailed(NewsDetailTextFragment fragment, boolean failed) {
    fragment.commentLoadFailed = failed;
  }

  /**
   * Checks the visible parts after delayMs; a later request replaces a pending one.
   */
  public static void postLayoutUpdate(NewsDetailTextFragment fragment, long delayMs) {
    // Example with a 50 ms delay: requests at 0, 20 and 40 ms leave a single check, at 90 ms.
    fragment.handler.removeCallbacks(fragment.checkTask);
    fragment.handler.postDelayed(fragment.checkTask, delayMs);
  }

  public static JsBridge getJsBridge(NewsDetailTextFragment fragment) {
    return fragment.jsBridge;
  }

  public static Rect getVisibleRect(NewsDetailTextFragment fragment) {
    return fragment.visibleRect;
  }

  public static View getFirstExtraView(NewsDetailTextFragment fragment) {
    return fragment.firstExtraView;
  }

  public static View getSecondExtraView(NewsDetailTextFragment fragment) {
    return fragment.secondExtraView;
  }

  /**
   * The article's script reports its full height (dp); the article's WebView takes it.
   */
  public static void setTotalHeight(NewsDetailTextFragment fragment, int heightDp) {
    // The article WebView's layout height is set to the script's height, converted from dp to
    // pixels.
    ViewGroup.LayoutParams params = fragment.newsWebView.getLayoutParams();
    params.height = ColorParser.dpToPx(heightDp);
    fragment.newsWebView.setLayoutParams(params);
  }

  /**
   * The reader opened the folded rest of the article, which moves what lies below it.
   */
  public static void onDetailClicked(NewsDetailTextFragment fragment) {
    // The same 50 ms delayed check as scrolling, so the slots are tested again at their moved
    // positions.
    postLayoutUpdate(fragment, 50L);
  }

  public static ReplyDetailFragment getReplyFragment(NewsDetailTextFragment fragment) {
    return fragment.replyFragment;
  }

  public static void setReplyFragment(NewsDetailTextFragment fragment, ReplyDetailFragment replyFragment) {
    fragment.replyFragment = replyFragment;
  }

  public static android.app.Fragment getOuterFragment(NewsDetailTextFragment fragment) {
    return fragment.hostFragment;
  }

  public static android.support.v4.app.Fragment getOuterSupportFragment(NewsDetailTextFragment fragment) {
    return fragment.supportFragment;
  }

  public static VisibleChecker getVisibleChecker(NewsDetailTextFragment fragment) {
    return fragment.visibleChecker;
  }

  public static BasePresenter getDataLoader(NewsDetailTextFragment fragment) {
    return fragment.presenter;
  }

  public static String getFirstSlotKey(NewsDetailTextFragment fragment) {
    return fragment.firstSlotKey;
  }

  public static String getSecondSlotKey(NewsDetailTextFragment fragment) {
    return fragment.secondSlotKey;
  }

  /**
   * Both refreshes go through loadSlot, so neither requests anything while its slot key is null.
   */
  public static void refreshFirstSlot(NewsDetailTextFragment fragment) {
    fragment.loadSlot(fragment.firstSlotKey);
  }

  public static void refreshSecondSlot(NewsDetailTextFragment fragment) {
    fragment.loadSlot(fragment.secondSlotKey);
  }

  public static boolean isFirstSlotDone(NewsDetailTextFragment fragment) {
    return fragment.firstSlotDone;
  }

  public static boolean isSecondSlotDone(NewsDetailTextFragment fragment) {
    return fragment.secondSlotDone;
  }

  private void loadSlot(String adCodeId) {
    if (adCodeId != null) {
      // The request carries the article WebView's width in dp, a height of 0, the category and
      // this fragment's hash code.
      AdManager.getInstance().load(new AdRequest(adCodeId, ColorParser.pxToDp(newsWebView.getWidth()), 0,
          detailParams.category, hashCode()), 1);
    }
  }
}
