package a.dongfang.weather.function.weather.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around the content given in XML, with a MyClassicsHeader child as its header.
 */
public class PullToRefreshFrameLayout extends PullToRefreshBase {

    public PullToRefreshFrameLayout(Context context) {
        super(context);
    }

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The header shows whether the refresh succeeded before it slides away.
     */
    public void onRefreshComplete(boolean success) {
        finishRefresh(success);
    }
}
