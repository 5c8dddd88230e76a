/*
 * Receives the draw adapter's callbacks for DrawFragment. Playback start and end go to the host
 * listener with a map holding the current item's group_id. The first attached page triggers, once,
 * a posted jump to the initial position. A report action adds a ReportPage fragment over the pager
 * and installs a DrawOverlay whose back handling removes it again. The page's close action reuses
 * that same path.
 */
package draw.ui;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;

import java.util.HashMap;
import java.util.Map;

import app.feed.entity.FeedItem;
import dpsdk.internal.dp.impl.core.model.FeedEvent;
import dpsdk.internal.dp.impl.core.report.ReportPage;

/**
 * What the pages ask of the fragment: playback start and end go to the host's listener with the
 * video's group_id; the first page made selects the initial position; a report action opens the
 * report page over the pager until it is sent or the back key closes it.
 */
public class DrawItemCallback implements DrawAdapter.DrawCallback {

    public final DrawFragment fragment;
    /**
     * Guards the initial-position step, so pages attached later never move the pager again.
     */
    public boolean attached;

    public DrawItemCallback(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoStart() {
        DPWidgetDrawParams params = DrawFragment.getDrawParams(fragment);
        if (params != null && params.mListener != null) {
            params.mListener.onDPVideoPlay(currentVideo());
        }
    }

    @Override
    public void onVideoEnd() {
        DPWidgetDrawParams params = DrawFragment.getDrawParams(fragment);
        if (params != null && params.mListener != null) {
            params.mListener.onDPVideoOver(currentVideo());
        }
    }

    /**
     * Built from fragment.currentPosition; if the item there is not a FeedItem, the map is empty.
     */
    private Map<String, Object> currentVideo() {
        Map<String, Object> map = new HashMap<>();
        Object item = DrawFragment.getAdapter(fragment).getItem(fragment.currentPosition);
        if (item instanceof FeedItem) {
            map.put("group_id", ((FeedItem) item).getGroupId());
        }
        return map;
    }

    @Override
    public void onItemViewAttached(View view, FeedItem item) {
        if (attached) {
            return;
        }
        attached = true;
        // Posted so it runs later on the view's UI thread, not while the page is still being
        // attached.
        view.post(new Runnable() {
            @Override
            public void run() {
                int position = DrawFragment.getInitialPosition(fragment);
                // A jump without animation lets the pager report the selection itself. When the
                // pager already shows that position, setting it again would report nothing, so the
                // selection is dispatched directly.
                if (DrawFragment.getViewPager(fragment).getCurrentItem() != position) {
                    DrawFragment.getViewPager(fragment).setCurrentItem(position, false);
                } else {
                    DrawFragment.dispatchPageSelected(fragment, position);
                }
            }
        });
    }

    @Override
    public void onItemAction(FeedEvent event) {
        // Only report actions open anything here.
        if (event.mAction != FeedEvent.ACTION_REPORT) {
            return;
        }
        final ReportPage page = new ReportPage();
        page.setDrawParams(DrawFragment.getDrawParams(fragment));
        page.setFeed("hotsoon_video_detail_draw", event.mFeed);
        // A back press while the report page is shown removes the page, clears the fragment's
        // overlay and counts as consumed.
        final DrawOverlay overlay = new DrawOverlay() {
            @Override
            public boolean consumeBackPress() {
                showPage(page, false);
                DrawFragment.setOverlay(fragment, null);
                return true;
            }
        };
        // Sending the report closes the page the same way a back press does.
        page.setCloseAction(new Runnable() {
            @Override
            public void run() {
                overlay.consumeBackPress();
            }
        });
        showPage(page, true);
        // Set after the page is added, so back presses go to this overlay until it is cleared.
        DrawFragment.setOverlay(fragment, overlay);
    }

    /**
     * Adds the page over the pager, or removes it, in the host fragment's child fragments.
     */
    private void showPage(ReportPage page, boolean show) {
        // Host mode uses support-library fragments with getFragment, otherwise platform fragments
        // with getFragment2. Both commit allowing state loss, so a close after the state is saved
        // does not throw.
        if (fragment.getHostMode()) {
            android.support.v4.app.FragmentTransaction transaction =
                    DrawFragment.getSupportFragment(fragment).getChildFragmentManager().beginTransaction();
            (show ? transaction.add(R.id.ttdp_draw_root, page.getFragment()) : transaction.remove(page.getFragment()))
                    .commitAllowingStateLoss();
        } else {
            android.app.FragmentTransaction transaction =
                    DrawFragment.getHostFragment(fragment).getChildFragmentManager().beginTransaction();
            (show ? transaction.add(R.id.ttdp_draw_root, page.getFragment2()) : transaction.remove(page.getFragment2()))
                    .commitAllowingStateLoss();
        }
    }
}
