package a.dongfang.weather.function.setting.fragment;

import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.setting.ui.SettingItemBaseView;
import a.dongfang.weather.function.setting.ui.SettingItemCheckView;
import a.dongfang.weather.ui.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the settings pages. The page content is inflated by the subclass in initView through
 * setContentLayoutId; item clicks are handed to the item's handle, and the edits the handles queue
 * in handlePause are committed when the page pauses.
 */
public abstract class SettingAbsBaseFragment extends BaseFragment implements View.OnClickListener {

    public FrameLayout mRootView;

    public abstract void initView(Bundle savedInstanceState);

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = new FrameLayout(inflater.getContext());
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        loadData();
    }

    /**
     * Inflates the page layout into the root; a title_back view in it goes back.
     */
    public void setContentLayoutId(int layoutId) {
        View content = LayoutInflater.from(mRootView.getContext()).inflate(layoutId, mRootView, true);
        View back = content.findViewById(R.id.title_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            mActivity.onBackPressed();
        } else if (v instanceof SettingItemBaseView) {
            ((SettingItemBaseView) v).handleClick();
        } else if (v instanceof SettingItemCheckView) {
            ((SettingItemCheckView) v).handleClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WeatherSettingController.getInstance().commit(true);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean needCacheInMemory() {
        return false;
    }

    @Override
    public int getContainerViewId() {
        return R.id.main_layout;
    }
}
