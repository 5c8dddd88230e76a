package draw.ui;

import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

/**
 * Pulling up at the last page loads the next one.
 */
public class DrawLoadListener implements DPRefreshLayout.OnLoadListener {

    public final DrawFragment fragment;

    public DrawLoadListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreTriggered() {
        ((DrawController) DrawFragment.getPresenter(fragment)).loadMore();
    }
}
