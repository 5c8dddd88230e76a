/*
 * Shows one theme module's full list under a custom title bar. Arguments carry a serialized theme
 * bean and a tab module id. onActivityCreated reads them and flags whichever content item the
 * weather controller reports as applied. It then passes the bean and id to the embedded list view
 * and shows the module name as the title. It relies on onViewCreated having already looked up the
 * list view and title holder, which the fragment lifecycle does by running onViewCreated first.
 * The back button in the title bar finishes the hosting activity.
 */
package a.dongfang.weather.theme.themestore.more;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.fragment.BaseThemeFragment;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;
import a.dongfang.weather.theme.themestore.TitleLayoutHolder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ThemeListContainerMoreFragment extends BaseThemeFragment implements View.OnClickListener {
    public ThemeListMoreView mMoreThemeFragment;
    public ThemeBaseBean mThemeBaseBean;
    public TitleLayoutHolder mTitleLayoutHolder;
    public InstalledGoWeatherThemeBean mCurrentTheme;
    public int mTabModuleId;

    /**
     * Missing keys fall back to null for the bean and 0 for the tab module id; the bundle itself
     * must be non-null.
     */
    private void readArguments(final Bundle bundle) {
        mThemeBaseBean = (ThemeBaseBean) bundle.getSerializable(ThemeMoreActivity.EXTRA_KEY_DATA);
        mTabModuleId = bundle.getInt(ThemeMoreActivity.EXTRA_KEY_TAB_MODULEID, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Skips all work once the fragment is no longer added, since getActivity() is used below.
        if (!isAdded()) {
            return;
        }

        readArguments(getArguments());

        if (mThemeBaseBean != null) {
            List<ContentItemBean> contentItemList = mThemeBaseBean.getContents();
            // Every item is reset, not just the applied one, so flags left from an earlier pass
            // are cleared; if several items report as applied, mCurrentTheme ends up as the last
            // of them.
            for (ContentItemBean contentBean : contentItemList) {
                final boolean isApply = ThemeStoreManager.getWeatherController().isApplyedTheme(getActivity(), contentBean);

                if (isApply) {
                    contentBean.setIsSelected(true);
                    mCurrentTheme = ThemeStoreManager.getInstalledThemeBeanByBaseThemeBean(contentBean);
                } else {
                    contentBean.setIsSelected(false);
                }
            }

            mMoreThemeFragment.initData(mThemeBaseBean);
            mMoreThemeFragment.setTabModuleId(mTabModuleId);
            updateTextViewText(mThemeBaseBean.moduleName);
        }
    }

    @Override
    public void onClick(final View v) {
        // Only the back view is handled; clicks from any other view are ignored.
        if (v.equals(mTitleLayoutHolder.mBack)) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs here so the store manager is set up before onActivityCreated queries its weather
        // controller.
        ThemeStoreManager.initSingleton();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_theme_store_theme_more_list_container, container, false);

        return contentView;
    }

    @Override
    public void onLanguageChanged() {
        super.onLanguageChanged();
        if (isDetached()) {

            return;
        }

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMoreThemeFragment = (ThemeListMoreView) findViewById(R.id.fragment_theme_list_more);

        mTitleLayoutHolder = new TitleLayoutHolder(getActivity(), findViewById(R.id.title_layout));
        mTitleLayoutHolder.setBackgroundColor(R.drawable.theme_store_home_tab_2_bg);
        applyTypeface(mTitleLayoutHolder.mTitle, 4, true);
        mTitleLayoutHolder.mBack.setOnClickListener(this);
        // 隐藏所有按鈕
        mTitleLayoutHolder.mMenuItem1.setVisibility(View.GONE);
        mTitleLayoutHolder.mMenuItem2.setVisibility(View.GONE);
        mTitleLayoutHolder.mShuffleMenu.setVisibility(View.GONE);
        mTitleLayoutHolder.mMoreMenu.setVisibility(View.GONE);
    }

    private void updateTextViewText(final String themeName) {
        mTitleLayoutHolder.mTitle.setText(themeName);
    }

    @Override
    public int getContainerViewId() {
        return 0;
    }

}
