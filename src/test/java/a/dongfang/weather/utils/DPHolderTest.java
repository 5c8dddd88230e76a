/*
 * Builds the draw (video) and news-tab widgets from DPHolder and adds their fragments to a plain
 * FragmentActivity. It drives them against the feed server whose base URL is the feed.url.base
 * system property. Listener callbacks are recorded in mEvents as "refresh", "page N" or "click
 * ID", so tests can check what a widget reported. Failures come from either pointing feed.url.base
 * at a missing path or stopping StubServer. Activities that taps ask for are built from the
 * intents they start. await() and idle() advance the main looper while loads finish.
 */
package a.dongfang.weather.utils;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPAuthorActivity;
import com.bytedance.sdk.dp.act.DPBrowserActivity;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.view.DPDrawDragView;
import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import a.dongfang.weather.AppHost;
import app.feed.entity.FeedItem;
import app.newsdetail.text.NewsDetailTextFragment;
import app.sdk.content.draw.core.event.DrawEvent;
import draw.ui.DrawFragment;
import draw.ui.DrawItemHolder;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The content widgets DPHolder builds, against the stand-in feed server (feed/video.json and
 * feed/news.json, 6 items each, 4 per page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.DeviceWebView.class)
public class DPHolderTest {

    private String mFeedUrl;
    private FragmentActivity mActivity;
    /**
     * The listeners append to this list in callback order, and some tests assert on its size and
     * its order.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server that the test stops and starts is this sandbox's own copy of the class.
        StubServer.start();
        // The URL is saved because a test rewrites the property. tearDown puts it back and starts
        // the server again, so a test that stopped the server or changed the URL does not affect
        // the next one.
        mFeedUrl = System.getProperty("feed.url.base");
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.setProperty("feed.url.base", mFeedUrl);
        StubServer.start();
    }

    @Test
    public void videoFeedLoadsPagesFromFeedServer() {
        // show() commits the widget's fragment at once, so loading starts right away.
        DrawFragment draw = (DrawFragment) show(DPHolder.getInstance().buildDrawWidget(drawParams()));

        // The first page holds 4 of the feed's 6 items, and the widget reports a refresh.
        await(() -> draw.adapter.getCount() == 4);
        assertTrue(mEvents.contains("refresh"));
        assertEquals(View.GONE, draw.errorView.getVisibility());

        // Two pages before the end the next page of the feed is loaded.
        draw.viewPager.setCurrentItem(2);
        // Moving to position 2 of 4 loads the next page, which adds the remaining 2 items (4 + 2 =
        // 6). The listener reports "page 2".
        await(() -> draw.adapter.getCount() == 6);
        assertTrue(mEvents.contains("page 2"));
    }

    @Test
    public void videoFeedShowsErrorViewOnFailureAndRetries() {
        // A base URL with a missing path makes every feed request fail.
        System.setProperty("feed.url.base", mFeedUrl + "missing/");
        DrawFragment draw = (DrawFragment) show(DPHolder.getInstance().buildDrawWidget(drawParams()));

        await(() -> draw.errorView.getVisibility() == View.VISIBLE);
        // Nothing was loaded, so the adapter stays empty while the error view shows.
        assertEquals(0, draw.adapter.getCount());

        // The retry button hides the error view and loads again, which fails again.
        ((ViewGroup) draw.errorView.getChildAt(0)).getChildAt(1).performClick();
        // The click hides the error view and shows the progress bar at once, before the repeated
        // load fails.
        assertEquals(View.GONE, draw.errorView.getVisibility());
        assertEquals(View.VISIBLE, draw.progressBar.getVisibility());
        await(() -> draw.errorView.getVisibility() == View.VISIBLE);
        assertEquals(0, draw.adapter.getCount());
    }

    @Test
    public void newsListOpensArticlePageWhoseRetryLoadsOnceServerIsBack() throws Exception {
        // Tapping the first news row reports its group id, 8001, and yields the intent for the
        // article page.
        Intent article = tapFirstNews();
        assertTrue(mEvents.contains("click 8001"));

        // The server stops before the page loads: article and comments fail.
        StubServer.stop();
        NewsDetailTextFragment page = Robolectric.buildActivity(DPNewsDetailActivity.class, article).setup().get().mFragment;
        // With the server stopped, both the article's status view and the comments' status view
        // show their errors.
        await(() -> page.newsStatusView.mError.isShown() && page.commentStatusView.mError.isShown());

        // Once it is back, the article's retry loads both.
        StubServer.start();
        page.newsStatusView.mError.performClick();
        // The wait ends when both status views are hidden, meaning the article and the comments
        // have loaded.
        await(() -> !page.newsStatusView.isShown() && !page.commentStatusView.isShown());
        // The article web view's first text is the article's title.
        assertEquals("Cold front brings rain to the north",
                ((AppHost.DeviceWebView) Shadow.extract(page.newsWebView)).texts().get(0));
        assertTrue(((AppHost.DeviceWebView) Shadow.extract(page.commentWebView)).texts().contains("Good to know!"));
    }

    @Test
    public void articleLinkOpensBrowserWhoseRetryLoadsOnceServerIsBackAndWhoseCloseFinishes() throws Exception {
        DPNewsDetailActivity article = Robolectric.buildActivity(DPNewsDetailActivity.class, tapFirstNews()).setup().get();
        AppHost.DeviceWebView page = Shadow.extract(article.mFragment.newsWebView);
        // The page has finished loading once its link text is present.
        await(() -> page.texts().contains("More from Weather Desk"));

        // The article's link opens the browser on its URL; the server stops before that page loads.
        assertTrue(page.tapLink("source_link"));
        Intent link = shadowOf(article).getNextStartedActivity();
        // The browser is given the feed base URL followed by "source/8001".
        assertEquals(mFeedUrl + "source/8001", link.getStringExtra(DPBrowserActivity.EXTRA_URL));
        StubServer.stop();
        DPBrowserActivity browser = Robolectric.buildActivity(DPBrowserActivity.class, link).setup().get();
        // With the server stopped, the browser page fails and shows its error view.
        await(() -> browser.mErrorView.isShown());

        // Once it is back, the retry loads the page: the source's news.
        StubServer.start();
        ((ViewGroup) browser.mErrorView.getChildAt(0)).getChildAt(1).performClick();
        // The error view goes once the page has loaded.
        await(() -> !browser.mErrorView.isShown());
        // The loaded page starts with the source's name and then its two news titles.
        assertEquals(List.of("Weather Desk", "Cold front brings rain to the north", "Heat warning issued for the south"),
                ((AppHost.DeviceWebView) Shadow.extract(browser.mWebView)).texts().subList(0, 3));

        browser.findViewById(R.id.ttdp_browser_close).performClick();
        // The close button finishes the browser activity.
        assertTrue(browser.isFinishing());
    }

    @Test
    public void videoAuthorOpensAuthorPageWhoseLinkOpensPlayerOnAuthorsVideos() {
        DrawFragment draw = (DrawFragment) show(DPHolder.getInstance().buildDrawWidget(drawParams()));
        await(() -> draw.adapter.getCount() == 4);
        // The author view inside the pager is the one on the first page.
        draw.viewPager.findViewById(R.id.ttdp_draw_item_author).performClick();

        // The tap starts the author page through the host activity, and the test builds that
        // activity from the intent.
        DPAuthorActivity author = Robolectric.buildActivity(DPAuthorActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        AppHost.DeviceWebView page = Shadow.extract(author.mWebView);
        await(() -> page.texts().contains("Weather Diary"));

        // The page's link to its first video hands the JS bridge the author's videos.
        assertTrue(page.tapLink("video_7001"));
        // The link goes through the JS bridge and starts the player on the author's videos: 2
        // items, the second with group id 7004.
        DrawFragment player = Robolectric.buildActivity(DPDrawPlayActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get().mDrawFragment;
        assertEquals(2, player.adapter.getCount());
        assertEquals(7004, ((FeedItem) player.adapter.getItem(1)).getGroupId());
    }

    @Test
    public void drawPageShowsFullscreenTitleUntilItsBackIsTapped() {
        DrawFragment draw = (DrawFragment) show(DPHolder.getInstance().buildDrawWidget(drawParams()));
        await(() -> draw.adapter.getCount() == 4);
        // Each pager child keeps its DrawItemHolder as its view tag.
        DrawItemHolder page = (DrawItemHolder) draw.viewPager.getChildAt(0).getTag();

        // A fullscreen-on event shows a title bar holding the feed's title.
        page.onDrawEvent(new DrawEvent(DrawEvent.TYPE_FULLSCREEN_ON, null));
        assertTrue(page.fullscreenTitle.isShown());
        assertEquals(page.feed.getTitle(), page.fullscreenTitle.titleText.getText().toString());

        // The title bar's back button hides it again.
        page.fullscreenTitle.backButton.performClick();
        assertEquals(View.GONE, page.fullscreenTitle.getVisibility());
    }

    @Test
    public void reportPanelClosesWhenDraggedDown() {
        DrawFragment draw = (DrawFragment) show(DPHolder.getInstance().buildDrawWidget(drawParams()));
        await(() -> draw.adapter.getCount() == 4);
        ((DrawItemHolder) draw.viewPager.getChildAt(0).getTag()).onDrawEvent(new DrawEvent(DrawEvent.TYPE_LONG_PRESS, null));
        // 100 ms of looper time lets the long-press report panel be added and open.
        idle(100);
        ViewGroup root = (ViewGroup) draw.rootView;
        // The panel is the last child added to the fragment's root view, and an overlay is
        // recorded while it is open.
        DPDrawDragView panel = (DPDrawDragView) root.getChildAt(root.getChildCount() - 1);
        assertTrue(draw.overlay != null);

        // A 300 px downward drag releases the panel, which then has to scroll away.
        drag(panel, 300);
        // Each frame lets the released panel settle, as drawing does on a device.
        await(() -> {
            panel.computeScroll();
            return draw.overlay == null;
        });
    }

    @Test
    public void refreshLayoutRefreshesOnlyOnDragPastThreshold() {
        IDPWidget news = show(DPHolder.getInstance().buildNewsTabsWidget(newsParams()));
        DPRefreshLayout refresh = news.getFragment().getView().findViewById(R.id.ttdp_news_refresh);
        // The first refresh comes from the initial load. After that the list size counts refreshes
        // caused by drags.
        await(() -> mEvents.size() == 1);

        // Half the finger's way: 60 px past the slop moves the list 30 px, short of the 64 dp header.
        drag(refresh, 60);
        // A full second of looper time brings no second refresh from the short drag.
        idle(1000);
        assertEquals(1, mEvents.size());

        // A 300 px drag moves the list about 150 px, well past the header height that 30 px fell
        // short of, so a refresh follows.
        drag(refresh, 300);
        await(() -> mEvents.size() == 2);
        assertEquals("refresh", mEvents.get(1));
    }

    private DPWidgetDrawParams drawParams() {
        // hideClose(true, null) hides the widget's close button. The listener records refreshes
        // and page changes.
        return DPWidgetDrawParams.obtain().hideClose(true, null).listener(new IDPDrawListener() {
            @Override
            public void onDPRefreshFinish() {
                mEvents.add("refresh");
            }

            @Override
            public void onDPPageChange(int position) {
                mEvents.add("page " + position);
            }
        });
    }

    private DPWidgetNewsParams newsParams() {
        // The news listener records refreshes and item clicks, and each click is logged with its
        // group_id.
        return DPWidgetNewsParams.obtain().listener(new IDPNewsListener() {
            @Override
            public void onDPRefreshFinish() {
                mEvents.add("refresh");
            }

            @Override
            public void onDPNewsItemClick(Map<String, Object> map) {
                mEvents.add("click " + map.get("group_id"));
            }
        });
    }

    private IDPWidget show(IDPWidget widget) {
        // commitNow makes the fragment's view exist when show returns, so callers can look up its
        // views at once.
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, widget.getFragment()).commitNow();
        return widget;
    }

    /** Shows the news list and taps its first row; returns the intent that opens its article page. */
    private Intent tapFirstNews() {
        IDPWidget news = show(DPHolder.getInstance().buildNewsTabsWidget(newsParams()));
        ListView list = news.getFragment().getView().findViewById(R.id.ttdp_news_list);
        // The first page of the news feed has 4 rows.
        await(() -> list.getCount() == 4);
        // Clicking row 0 with no view and id 0 starts the article activity from the host activity.
        list.performItemClick(null, 0, 0);
        return shadowOf(mActivity).getNextStartedActivity();
    }

    /** Down, past the touch slop, then {@code distance} px further down, and up. */
    private static void drag(View view, int distance) {
        long time = SystemClock.uptimeMillis();
        // The first move of 20 px takes the gesture past touch slop, so all of distance counts as
        // drag. For distance 60, y goes 10, 30, 90.
        int slop = 20;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 50, 10 + slop, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 50, 10 + slop + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 50, 10 + slop + distance, 0));
    }

    private static void idle(long ms) {
        // idleFor advances the looper's clock, so delayed messages due within ms also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void await(BooleanSupplier condition) {
        // The condition is polled for up to 10 s. Each round runs 20 ms of main-looper time and
        // sleeps 10 ms of real time, so network threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
