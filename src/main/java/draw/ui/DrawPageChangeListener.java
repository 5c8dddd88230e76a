package draw.ui;

import android.support.v4.view.ViewPager;

import com.bytedance.sdk.dp.DPWidgetDrawParams;

/**
 * A page change selects the new page and tells the host's listener; two pages before the end the
 * next page of the feed is loaded (not for caller-supplied feeds, loadState 2).
 */
public class DrawPageChangeListener implements ViewPager.OnPageChangeListener {

    public final DrawFragment fragment;

    public DrawPageChangeListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        DrawFragment.dispatchPageSelected(fragment, position);
        DPWidgetDrawParams params = DrawFragment.getDrawParams(fragment);
        if (params != null && params.mListener != null) {
            params.mListener.onDPPageChange(position);
        }
        if (DrawFragment.getLoadState(fragment) != 2 && position >= DrawFragment.getAdapter(fragment).getCount() - 2) {
            ((DrawController) DrawFragment.getPresenter(fragment)).loadMore();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
