/*
 * Listens on the feed bus for ItemOptions events. For each, it sets the digg count and digged
 * state on every page of the fragment's ViewPager whose holder shows the same group id. Only pages
 * that are attached as pager children at that moment are updated.
 */
package draw.ui;

import android.view.View;

import app.feed.bus.BusEvent;
import app.feed.bus.BusSubscriber;
import app.feed.model.ItemOptions;

/**
 * Shows a digg (ItemOptions: duration = group id, position = digg count, visible = digged) on the
 * attached pages of that video.
 */
public class DrawBusObserver implements BusSubscriber {

    public final DrawFragment fragment;

    public DrawBusObserver(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(BusEvent event) {
        // Other events, or a fragment that has no pager yet, are ignored.
        if (event instanceof ItemOptions && DrawFragment.getViewPager(fragment) != null) {
            ItemOptions options = (ItemOptions) event;
            for (int i = 0; i < DrawFragment.getViewPager(fragment).getChildCount(); i++) {
                View child = DrawFragment.getViewPager(fragment).getChildAt(i);
                // Holders are found through each child's tag; children with any other tag are
                // skipped.
                if (child.getTag() instanceof DrawItemHolder) {
                    DrawItemHolder holder = (DrawItemHolder) child.getTag();
                    if (holder.getFeed().getGroupId() == options.getDuration()) {
                        holder.updateDigg(options.getPosition(), options.isVisible());
                    }
                }
            }
        }
    }
}
