/*
 * Puts a ZScrollView under the refresh layout in the constructor and then sends every later child
 * into it. Children from XML, which are added after construction, therefore scroll inside the
 * refreshable view.
 */
package a.dongfang.weather.function.weather.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh around a ZScrollView. Children given in XML go into the scroll view.
 */
public class PullToRefreshScrollView extends PullToRefreshBase {
    public ZScrollView mRefreshableView;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ZScrollView scrollView = new ZScrollView(context);
        addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Set only after the addView above: during that call the field is still null, so the
        // scroll view itself becomes the refresh layout's direct child.
        mRefreshableView = scrollView;
    }

    public ZScrollView getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The two- and one-argument addView forms end up in this three-argument one, so all of
        // them are redirected.
        if (mRefreshableView != null) {
            mRefreshableView.addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }
}
