/*
 * Fragment hosting a vertical pager of draw feed pages backed by a DrawController presenter.
 * initView builds the refresh layout, close button, error view, adapter and pager. initData fills
 * the adapter from the FeedState or asks the presenter for a refresh, and onLoaded then replaces
 * or appends pages. Page changes reach selectPage, which marks the matching DrawItemHolder as
 * selected and keeps it in itemHolders so it can be released when the view is destroyed. onCreated
 * starts an ad load keyed by the draw params' hash code, destroy releases that key, and resume and
 * pause toggle the network listener and the current page.
 */
package draw.ui;

import android.app.Fragment;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.view.VerticalViewPager;
import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dp.ui.handler.NetworkChangeListener;
import app.dp.ui.handler.NetworkChangeReceiver;
import app.draw.layer.listener.DrawGuideView;
import dpsdk.internal.dp.impl.core.global.AppContext;
import dpsdk.internal.dp.impl.core.ad.AdManager;
import dpsdk.internal.dp.impl.core.ad.AdRequest;
import dpsdk.internal.dp.impl.core.base.BasePresenter;
import dpsdk.internal.dp.impl.core.base.BasePresenterFragment;
import app.feed.model.ItemWrapper;
import app.feed.bus.BusSubscriber;
import app.feed.bus.EventBus;
import app.feed.entity.FeedItem;
import dpsdk.internal.dp.impl.core.report.ReportPage;
import app.dp.ui.core.util.DpLog;
import common.base.util.device.NetworkUtils;
import app.common.util.display.ScreenSize;

public class DrawFragment extends BasePresenterFragment implements DrawView {

    public DPWidgetDrawParams drawParams;
    public FeedState feedState;

    public DPRefreshLayout refreshLayout;
    public ProgressBar progressBar;
    public ImageView closeButton;
    public DPErrorView errorView;
    public VerticalViewPager viewPager;
    public DrawAdapter adapter;
    public DrawOverlay overlay;

    /**
     * Copied from FeedState and also passed to the adapter as its feed type; 2 turns off load-more
     * and every refresh request, 3 sends the initial feeds through presenter.loadFeeds.
     */
    public int loadState = 0;
    public int currentPosition;
    /**
     * Also handed to the adapter as its mode in initView.
     */
    public int initialPosition;
    /**
     * Holds the holders that selectPage marked as selected, for release in onViewDestroyed; set to
     * null there, which is why selectPage checks it before adding.
     */
    public Set<DrawItemHolder> itemHolders = new HashSet<>();

    public DrawGuideView guideView;

    public BusSubscriber pageObserver = new DrawBusObserver(this);

    public DataSetObserver dataObserver = new DrawDataObserver(this);

    public NetworkChangeListener visibilityCallback = new DrawNetworkListener(this);

    // Accessors used by the listener classes of this package.
    public static DrawGuideView setGuideView(DrawFragment fragment, DrawGuideView view) {
        fragment.guideView = view;
        return view;
    }

    public static BasePresenter getPresenter(DrawFragment fragment) {
        return fragment.presenter;
    }

    public static DPErrorView getErrorView(DrawFragment fragment) {
        return fragment.errorView;
    }

    public static DPWidgetDrawParams getDrawParams(DrawFragment fragment) {
        return fragment.drawParams;
    }

    public static BasePresenter presenterOf(DrawFragment fragment) {
        return fragment.presenter;
    }

    public static VerticalViewPager getViewPager(DrawFragment fragment) {
        return fragment.viewPager;
    }

    public static DrawGuideView getGuideView(DrawFragment fragment) {
        return fragment.guideView;
    }

    public static View getRootView(DrawFragment fragment) {
        return fragment.rootView;
    }

    public static int getInitialPosition(DrawFragment fragment) {
        return fragment.initialPosition;
    }

    public static DrawOverlay getOverlay(DrawFragment fragment) {
        return fragment.overlay;
    }

    public static int getLoadState(DrawFragment fragment) {
        return fragment.loadState;
    }

    public static android.support.v4.app.Fragment getSupportFragment(DrawFragment fragment) {
        return fragment.supportFragment;
    }

    public static BasePresenter accessPresenter(DrawFragment fragment) {
        return fragment.presenter;
    }

    public static Fragment getHostFragment(DrawFragment fragment) {
        return fragment.hostFragment;
    }

    public static android.support.v4.app.Fragment supportFragmentOf(DrawFragment fragment) {
        return fragment.supportFragment;
    }

    public static Fragment hostFragmentOf(DrawFragment fragment) {
        return fragment.hostFragment;
    }

    public static Fragment accessHostFragment(DrawFragment fragment) {
        return fragment.hostFragment;
    }

    public static BasePresenter fetchPresenter(DrawFragment fragment) {
        return fragment.presenter;
    }

    public static ProgressBar getProgressBar(DrawFragment fragment) {
        return fragment.progressBar;
    }

    public static DrawAdapter getAdapter(DrawFragment fragment) {
        return fragment.adapter;
    }

    public static DrawOverlay setOverlay(DrawFragment fragment, DrawOverlay drawOverlay) {
        fragment.overlay = drawOverlay;
        return drawOverlay;
    }

    /**
     * Lets the listener classes of this package route a page change to selectPage.
     */
    public static void dispatchPageSelected(DrawFragment fragment, int position) {
        fragment.selectPage(position);
    }

    public void setDrawParams(DPWidgetDrawParams params) {
        this.drawParams = params;
    }

    /**
     * state must not be null, because its fields are read at once; call this before initView and
     * initData, which read loadState and initialPosition.
     */
    public void setFeedState(FeedState state) {
        this.feedState = state;
        this.loadState = state.loadState;
        this.initialPosition = state.initialPosition;
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_frag_draw;
    }

    @Override
    public void initView(View view) {
        refreshLayout = (DPRefreshLayout) findView(R.id.ttdp_draw_refresh);
        // Pull-to-refresh stays off, so only the load-more listener drives loading from this
        // layout.
        refreshLayout.setIsCanSecondFloor(false);
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setOnLoadListener(new DrawLoadListener(this));

        // Matched by the unsubscribe in onViewDestroyed.
        EventBus.getInstance().subscribe(pageObserver);

        progressBar = (ProgressBar) findView(R.id.ttdp_draw_progress);
        closeButton = (ImageView) findView(R.id.ttdp_draw_close);
        closeButton.setOnClickListener(new DrawCloseListener(this));
        if (drawParams != null && drawParams.mIsHideClose) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        errorView = (DPErrorView) findView(R.id.ttdp_draw_error_view);
        errorView.setRetryListener(new DrawRetryListener(this));

        adapter = new DrawAdapter(getHostContext());
        adapter.setFeedType(loadState);
        adapter.setMode(initialPosition);
        // The ad code id comes from drawParams when present, otherwise from feedState, otherwise
        // the empty string; buildReportParams and onCreated use the same rule.
        adapter.setAdCodeId(drawParams == null ? (feedState == null ? "" : feedState.adCodeId) : drawParams.mAdCodeId);
        adapter.setDrawParams(drawParams);
        adapter.setCallback(new DrawItemCallback(this));
        // Unregistered in onViewDestroyed.
        adapter.registerDataSetObserver(dataObserver);

        viewPager = (VerticalViewPager) findView(R.id.ttdp_draw_pager);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new DrawPageChangeListener(this));
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.setLoadEnable(loadState != 2);
        // Initial feeds take one of three routes: with loadState 3 they go to the presenter's
        // loadFeeds, with 2 the raw list is appended as it is, and otherwise they are converted by
        // buildFeeds before being appended.
        if (feedState != null && feedState.hasFeeds()) {
            if (loadState == 3) {
                ((DrawController) presenter).loadFeeds(feedState.feedList);
            } else if (loadState == 2) {
                adapter.addData((List) feedState.feedList);
            } else {
                adapter.addData(((DrawController) presenter).buildFeeds(feedState.feedList));
            }
        } else {
            // With no initial feeds and loadState 2, nothing is requested and the pager stays
            // empty.
            if (loadState != 2) {
                ((DrawController) presenter).requestRefresh();
            }
        }
        // Passing the same type as old and new value seeds the network listener with the current
        // state.
        int networkType = NetworkUtils.getNetworkType(getHostContext());
        visibilityCallback.onNetworkChanged(networkType, networkType);
    }

    @Override
    public BasePresenter createPresenter() {
        // initData, refresh and onLoaded cast presenter to DrawController, so this must return
        // one.
        return buildReportParams();
    }

    public DrawController buildReportParams() {
        DrawController params = new DrawController();
        params.setDrawParams(drawParams);
        String adUnitId = drawParams == null ? (feedState == null ? "" : feedState.adCodeId) : drawParams.mAdCodeId;
        params.setAdCodeId(adUnitId);
        return params;
    }

    @Override
    public boolean canBackPress() {
        // Returns true only when there is no overlay; an overlay that does not consume the press
        // still blocks back navigation.
        if (overlay != null && overlay.consumeBackPress()) {
            return false;
        }
        return overlay == null;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (drawParams != null) {
            // Same key as the AdRequest built in onCreated; without drawParams that request used
            // key 0 and is not released here.
            AdManager.getInstance().release(drawParams.hashCode());
        }
    }

    @Override
    public android.support.v4.app.Fragment getReportFragment() {
        ReportPage page = new ReportPage();
        page.setDrawParams(drawParams);
        if (adapter != null) {
            // currentPosition is set by selectPage; an ad page or a non-feed entry leaves the
            // report without a feed.
            Object item = adapter.getItem(currentPosition);
            if (item instanceof FeedItem) {
                page.setFeed("hotsoon_video_detail_draw", (FeedItem) item);
            }
        }
        return page.getFragment();
    }

    @Override
    public Fragment getReportFragment2() {
        ReportPage page = new ReportPage();
        page.setDrawParams(drawParams);
        if (adapter != null) {
            Object item = adapter.getItem(currentPosition);
            if (item instanceof FeedItem) {
                page.setFeed("hotsoon_video_detail_draw", (FeedItem) item);
            }
        }
        return page.getFragment2();
    }

    @Override
    public void onCreated(Bundle bundle) {
        String adCodeId = drawParams == null ? (feedState == null ? "" : feedState.adCodeId) : drawParams.mAdCodeId;
        int adOffset;
        int hashCode;
        // Without drawParams the ad offset and the request key both fall back to 0.
        if (drawParams != null) {
            adOffset = drawParams.mAdOffset;
            hashCode = drawParams.hashCode();
        } else {
            adOffset = 0;
            hashCode = 0;
        }
        AdRequest request = new AdRequest(adCodeId,
                ScreenSize.px2dp(ScreenSize.getScreenWidth(AppContext.get())),
                AdItemHolder.getAdHeight(adOffset), "hotsoon_video_detail_draw", hashCode);
        AdManager manager = AdManager.getInstance();
        // The listener is registered for this request before the load is started.
        manager.addListener(1, request, drawParams == null ? null : drawParams.mAdListener);
        AdManager.getInstance().load(request, 0);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Paired with the addListener in onFragmentResume.
        NetworkChangeReceiver.unregister(visibilityCallback);
        if (this.adapter != null) {
            this.adapter.onPauseCurrent();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        NetworkChangeReceiver.addListener(visibilityCallback);
        if (this.adapter != null) {
            this.adapter.onResumeCurrent();
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        if (viewPager != null) {
            // Every pager child's tagged holder is released; each Throwable is swallowed so one
            // failing child does not stop the rest of the cleanup.
            int count = viewPager.getChildCount();

            for (int i = 0; i < count; i++) {
                try {
                    View child = viewPager.getChildAt(i);
                    if (child != null && child.getTag() instanceof DrawItemHolder) {
                        DrawItemHolder holder = (DrawItemHolder) child.getTag();
                        holder.release();
                    } else if (child != null && child.getTag() instanceof AdItemHolder) {
                        AdItemHolder adItemHolder = (AdItemHolder) child.getTag();
                        adItemHolder.release();
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        // Also releases holders that selectPage recorded, including any that are no longer pager
        // children.
        if (itemHolders != null) {
            for (DrawItemHolder itemHolder : itemHolders) {
                if (itemHolder == null) {
                    continue;
                }
                itemHolder.release();
            }
        }
        // After this, selectPage no longer records holders.
        itemHolders = null;
        NetworkChangeReceiver.unregister(visibilityCallback);
        EventBus.getInstance().unsubscribe(pageObserver);
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }

    private void reportRefreshFinish() {
        if (drawParams != null) {
            IDPDrawListener listener = drawParams.mListener;
            if (listener != null) {
                // An exception from the host's listener is logged and not passed on.
                try {
                    listener.onDPRefreshFinish();
                } catch (Throwable throwable) {
                    DpLog.log("DPDrawFragment", "error occurred: IDPDrawListener.onDPRefreshFinish()", throwable);
                }
            }
        }
    }

    @Override
    public void refresh() {
        // No refresh for a missing or finishing activity, and none with loadState 2.
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (loadState == 2) {
            return;
        }
        ((DrawController) presenter).requestRefresh();
    }

    /**
     * Looks for the pager child whose holder holds the very same feed object (reference equality)
     * and stops at the first match. The item is enqueued for any FeedItem, even when no child
     * matched; ad entries do nothing.
     */
    public final void selectPage(int position) {
        currentPosition = position;
        int count = viewPager.getChildCount();
        Object o = adapter.getItem(position);
        if (o instanceof FeedItem) {
            FeedItem item = (FeedItem) o;
            for (int i = 0; i < count; i++) {
                View v = viewPager.getChildAt(i);
                if (v.getTag() instanceof DrawItemHolder) {
                    DrawItemHolder itemHolder = (DrawItemHolder) v.getTag();
                    if (itemHolder.getFeed() == item) {
                        itemHolder.onSelected();
                        if (itemHolders != null) {
                            itemHolders.add(itemHolder);
                        }
                        break;
                    }
                }
            }
            ItemWrapper.create().setItem(item).enqueue();
        }
    }

    @Override
    public void onLoaded(boolean refresh, List feeds) {
        if (refresh) {
            reportRefreshFinish();
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // The error view shows only when a load returns nothing and the adapter has no pages at
        // all.
        if (feeds == null || feeds.isEmpty()) {
            if (adapter == null || adapter.getCount() <= 0) {
                this.errorView.show(true);
            }
        }

        // A refresh replaces every page and returns to page 0; if the pager is already on 0,
        // selectPage is called directly instead of through setCurrentItem.
        if (refresh) {
            if (feeds != null && !feeds.isEmpty()) {
                adapter.setData(feeds);
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                } else {
                    selectPage(viewPager.getCurrentItem());
                }
            }
        } else {
            // A load-more result is appended; an empty result leaves the pages as they are.
            if (feeds != null && !feeds.isEmpty()) {
                adapter.addData(feeds);
            }
        }
    }

}
