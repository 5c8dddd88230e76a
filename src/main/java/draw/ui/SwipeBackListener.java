/*
 * Swipe-back listener that passes only a completed swipe-back on to the presenter's
 * handleSwipeBack and ignores the state, progress and end callbacks.
 */
package draw.ui;

import com.bytedance.sdk.dp.core.view.swipe.DPSwipeBackLayout;

public class SwipeBackListener implements DPSwipeBackLayout.SwipeListener {
    public final DrawPresenter owner;

    public SwipeBackListener(DrawPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSwipeBack() {
        DrawPresenter.handleSwipeBack(owner);
    }

    @Override
    public void onSwipeState(int state) {
    }

    @Override
    public void onSwipeProgress(int state, float scrollPercent) {
    }

    @Override
    public void onSwipeEnd() {
    }
}
