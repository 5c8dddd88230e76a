/*
 * Shows theme preview images full-screen in a ViewPager, with an indicator view kept in step with
 * the current page. Callers fill it through showPreView with a list of bitmaps or showPreview with
 * a list-data bean. Both build an adapter with proportion and supporting-theme display turned off
 * and hand it to initViewPager, which sets the page count, jumps to the starting page and plays a
 * grow-fade-in animation. The Back key, or an image click on the bitmap-list adapter, runs goBack,
 * which plays a shrink-fade-out and detaches the view. onFinishInflate must run first, since it
 * looks up the pager and the indicator.
 */
package a.dongfang.weather.theme.themestore.detail;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.adapter.DetailPreViewAdapter;
import a.dongfang.weather.theme.adapter.DetailPreviewBaseAdapter;
import a.dongfang.weather.theme.adapter.LocalDetailPreViewAdapter;
import a.dongfang.weather.theme.bean.BitmapBean;
import a.dongfang.weather.theme.bean.ListDataBean;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.List;

public class ThemeFullPreview extends FrameLayout implements DetailPreviewBaseAdapter.IDetailPreviewImageAdapter, ViewPager.OnPageChangeListener {
    public static final int ANIMATION_DURATION = 400;
    public IndicatorView mIndicatorView;
    public ViewPager mViewPager;

    public ThemeFullPreview(Context context) {
        this(context, null);
    }

    public ThemeFullPreview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Does nothing while the pager is still null, that is, before inflation has finished.
     */
    private void initViewPager(PagerAdapter pagerAdapter, int position) {
        ViewPager viewPager = this.mViewPager;
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // The indicator total and current page are set here directly, so they are right even
            // when moving to the start page fires no page-change callback.
            this.mIndicatorView.setTotal(pagerAdapter.getCount());
            this.mIndicatorView.setCurrent(position);
            this.mViewPager.setCurrentItem(position);
            Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.goplay_grow_fade_in);
            loadAnimation.setDuration(400);
            startAnimation(loadAnimation);
        }
    }

    public void goBack() {
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.goplay_shrink_fade_out);
        loadAnimation.setDuration(400);
        startAnimation(loadAnimation);
        // The view is detached only when its parent is a ViewGroup; otherwise it stays where it
        // is.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onFinishInflate() {
        this.mViewPager = (ViewPager) findViewById(R.id.detail_full_view_viewpager);
        // Registers this view so that onPageSelected moves the indicator as the user swipes.
        this.mViewPager.setOnPageChangeListener(this);
        this.mIndicatorView = (IndicatorView) findViewById(R.id.theme_detail_full_view_indicator_layout);
        // The gap between indicator marks comes from a dimension resource converted to pixels.
        int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.goplay_indicator_space);
        this.mIndicatorView.setSpace(dimensionPixelSize);
    }

    /**
     * Consumes only the key-down of the Back key; every other key or action goes to the
     * superclass.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        goBack();
        return true;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int i2) {
    }

    public void onPageSelected(int i) {
        this.mIndicatorView.setCurrent(i);
    }

    @Override
    public void previewImageClick(int position) {
        goBack();
    }

    /**
     * A null or empty list is ignored. Only this adapter gets the click listener, so tapping an
     * image closes the preview.
     */
    public void showPreView(List<BitmapBean> list, int position) {
        if (list != null && list.size() > 0) {
            DetailPreviewBaseAdapter localDetailPreViewAdapter = new LocalDetailPreViewAdapter(getContext(), list);
            localDetailPreViewAdapter.setPreviewImageAdapterListener(this);
            localDetailPreViewAdapter.setEnableProportion(false);
            localDetailPreViewAdapter.setEnableSupportingThemes(false);
            initViewPager(localDetailPreViewAdapter, position);
        }
    }

    /**
     * A null bean is ignored. No click listener is set here, so this preview closes only on the
     * Back key.
     */
    public void showPreview(ListDataBean listDataBean, int position) {
        if (listDataBean != null) {
            DetailPreviewBaseAdapter detailPreViewAdapter = new DetailPreViewAdapter(getContext(), listDataBean);
            detailPreViewAdapter.setEnableProportion(false);
            detailPreViewAdapter.setEnableSupportingThemes(false);
            initViewPager(detailPreViewAdapter, position);
        }
    }
}
