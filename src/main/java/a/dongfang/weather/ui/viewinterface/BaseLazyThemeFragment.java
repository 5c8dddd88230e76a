package a.dongfang.weather.ui.viewinterface;

import a.dongfang.weather.theme.fragment.BaseThemeFragment;

import android.os.Bundle;
import android.view.View;

/**
 * A theme fragment that fetches its data only once it is visible, like BaseLazyFragment.
 */
public abstract class BaseLazyThemeFragment extends BaseThemeFragment {
    public boolean isViewPrepared;
    public boolean hasFetchData;

    public abstract void lazyFetchData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewPrepared = true;
        lazyFetchDataIfPrepared();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    /**
     * Fetches at most once, when the view exists and the fragment is visible.
     */
    private void lazyFetchDataIfPrepared() {
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            hasFetchData = true;
            lazyFetchData();
        }
    }
}
