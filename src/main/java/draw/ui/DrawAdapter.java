/*
 * Pager adapter that turns a list of feed objects into pages, building an AdItemHolder for
 * DrawAdItem entries and a DrawItemHolder for every other entry. It remembers the primary page's
 * index and, when that page carries a DrawItemHolder tag, its holder, so the host can pause,
 * resume or reset that one page. The previous holder is reset whenever the primary page changes
 * and on every full data replacement. The dataReplaced flag, raised by setData and cleared by
 * addData, decides whether getItemPosition defers to the base class. The configuration setters
 * have to run before pages are built, because createViewHolder reads those fields at build time.
 */
package draw.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPWidgetDrawParams;

import java.util.List;

import app.feed.entity.FeedItem;
import dpsdk.internal.dp.impl.core.model.FeedEvent;
import dpsdk.internal.dp.impl.ui.widget.BasePagerAdapter;

public class DrawAdapter extends BasePagerAdapter<BasePagerAdapter.ViewHolder> {

    public int mode;
    public int feedType = 0;
    public DPWidgetDrawParams drawParams;
    public String adCodeId;
    public DrawCallback callback;

    public int currentIndex = -1;
    public DrawItemHolder currentHolder;
    public boolean dataReplaced = false;

    public DrawAdapter(Context ctx) {
        super(ctx);
    }

    public void setFeedType(int type) {
        this.feedType = type;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks ad entries and 0 everything else; createViewHolder relies on exactly this
        // mapping.
        Object o = getData(position);
        if (o instanceof DrawAdItem) {
            return 1;
        }
        return 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Object getItem(int position) {
        return getData(position);
    }

    /**
     * Only resets the held page when the given position differs from currentIndex, and leaves
     * currentIndex as it is.
     */
    public void releaseOthers(int position) {
        if (position != currentIndex) {
            // Release the current
            if (currentHolder != null) {
                currentHolder.reset();
                currentHolder = null;
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // After appends, or before any setData, -1 is returned for every object; only after a full
        // replacement does the base class decide each page's position.
        if (!dataReplaced) {
            return -1;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Repeated calls for the same position leave the current holder alone, so the page that is
        // already primary is not reset.
        if (currentIndex != position) {
            currentIndex = position;
            // Release the current
            if (currentHolder != null) {
                currentHolder.reset();
                currentHolder = null;
            }
            if (object instanceof View) {
                View comp = (View) object;
                // Ad pages or untagged views leave currentHolder null, so the resume, pause and
                // reset calls do nothing for them.
                if (comp.getTag() != null && comp.getTag() instanceof DrawItemHolder) {
                    currentHolder = (DrawItemHolder) comp.getTag();
                }
            }
        }
    }

    public void setCallback(DrawCallback callback) {
        this.callback = callback;
    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    @Override
    public void setData(List<Object> data) {
        // currentIndex goes back to -1 so the next setPrimaryItem, even for position 0, counts as
        // a change and takes the new page's holder.
        dataReplaced = true;
        super.setData(data);
        currentIndex = -1;
        if (currentHolder != null) {
            currentHolder.reset();
            currentHolder = null;
        }
    }

    @Override
    public void addData(List<Object> data) {
        // Appending clears the flag so getItemPosition reports -1 for the pages that already
        // exist.
        dataReplaced = false;
        super.addData(data);
    }

    @Override
    public BasePagerAdapter.ViewHolder createViewHolder(int viewType, int position) {
        // viewType comes from getItemViewType, so 1 means a DrawAdItem at that position.
        if (viewType == 1) {
            return new AdItemHolder(adCodeId, drawParams);
        }
        return new DrawItemHolder(feedType, callback, drawParams, mode);
    }

    public void setDrawParams(DPWidgetDrawParams drawParams) {
        this.drawParams = drawParams;
    }

    /**
     * Only the primary page is resumed, and only when it holds a DrawItemHolder.
     */
    public void onResumeCurrent() {
        if (currentHolder != null) {
            currentHolder.resume();
        }
    }

    public void onPauseCurrent() {
        if (currentHolder != null) {
            currentHolder.pause();
        }
    }

    /**
     * Passed to every DrawItemHolder at creation, so it must be set before the first page is
     * built.
     */
    public interface DrawCallback {
        void onVideoStart();

        void onVideoEnd();

        void onItemViewAttached(View view, FeedItem item);

        void onItemAction(FeedEvent event);
    }

}
