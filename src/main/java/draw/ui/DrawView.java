package draw.ui;

import java.util.List;

/**
 * What DrawController hands its results to.
 */
public interface DrawView {

    /**
     * refresh is true for the first page (the items replace the shown ones) and false for a next
     * page. feeds is empty when nothing could be loaded.
     */
    void onLoaded(boolean refresh, List feeds);
}
