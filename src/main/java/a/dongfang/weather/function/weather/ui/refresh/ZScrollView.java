/*
 * A ScrollView with both standard constructors, so the refresh container can create it in code or
 * XML. It declares a listener type for scroll offsets and scroll state but holds no listener
 * itself.
 */
package a.dongfang.weather.function.weather.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling content of PullToRefreshScrollView.
 */
public class ZScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(ZScrollView scrollView, int l, int t, int oldl, int oldt);

        void onScrollStateChanged(ZScrollView scrollView, int state);
    }

    public ZScrollView(Context context) {
        super(context);
    }

    public ZScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
