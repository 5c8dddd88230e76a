package draw.ui;

import java.util.List;

/**
 * How a DrawFragment gets its first feeds: loadState 2 shows the caller's feedList only, 3 has the
 * presenter load feedList, other values convert it through buildFeeds.
 */
public class FeedState {
    public int loadState;
    public int initialPosition;
    public String adCodeId;
    public List feedList;

    public boolean hasFeeds() {
        return feedList != null && !feedList.isEmpty();
    }
}
