/*
 * Shows one theme's detail, choosing in onCreate between the store layout and the installed layout
 * by the type extra. It registers a rely provider with the shared WeatherController on create and
 * removes it on destroy, and it reads previews, apply state, custom views and prompt views from
 * that controller. One listener serves the back, get and apply buttons. Preview taps open a single
 * full-screen overlay on the root, and the back key closes that overlay before leaving the screen.
 */
package a.dongfang.weather.theme.fragment;

import android.support.v4.view.ViewPager;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.adapter.DetailPreViewAdapter;
import a.dongfang.weather.theme.adapter.DetailPreviewBaseAdapter;
import a.dongfang.weather.theme.adapter.ThemeGuessLikeAdapter;
import a.dongfang.weather.theme.adapter.ThemePreviewAdapter;
import a.dongfang.weather.theme.bean.BitmapBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.model.ThemeDetailActivityRelyProvider;
import a.dongfang.weather.theme.model.WeatherController;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;
import a.dongfang.weather.theme.themestore.TitleLayoutHolder;
import a.dongfang.weather.theme.themestore.detail.ThemeFullPreview;
import a.dongfang.weather.theme.themestore.detail.ThemeLocalDetailView;
import a.dongfang.weather.ui.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one theme. A store theme (extra_key_type 1, a ListDataBean) shows its preview pages
 * and a button to get it; an installed theme (type 2, a LocalThemeBean) shows its previews, a
 * button to apply it, a prompt for what goes with it and themes the user may like. A tapped
 * preview opens full screen.
 */
public class ThemeDetailActivity extends BaseActivity implements View.OnClickListener,
        DetailPreviewBaseAdapter.IDetailPreviewImageAdapter, AdapterView.OnItemClickListener {

    /**
     * A missing type extra reads as 1, a store theme; the bean extra must match the type, because
     * it is cast to ListDataBean or LocalThemeBean.
     */
    public static final String EXTRA_KEY_TYPE = "extra_key_type";
    public static final String EXTRA_KEY_BEAN = "extra_key_bean";
    public static final String EXTRA_KEY_CITY_ID = "cityId";

    public WeatherController mController;
    public ThemeDetailActivityRelyProvider mRelyProvider;
    public TitleLayoutHolder mTitleLayoutHolder;
    public ViewGroup mRootView;
    public ThemeFullPreview mFullPreview;
    public View mGetButton;
    public ThemeLocalDetailView mLocalDetailView;
    public ListDataBean mListDataBean;
    public LocalThemeBean mLocalThemeBean;
    /**
     * Set only for an installed theme; the gallery tap handler indexes into it.
     */
    public ArrayList<BitmapBean> mPreviewImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is set up before its controller is read; the provider added below is removed
        // again in onDestroy.
        ThemeStoreManager.initSingleton();
        mController = ThemeStoreManager.getWeatherController();
        mRelyProvider = new ThemeDetailActivityRelyProvider();
        mRelyProvider.onCreate(this);
        mController.addContextRelyProvider(mRelyProvider);

        setContentView(R.layout.theme_detail_act);
        mRootView = (ViewGroup) findViewById(R.id.detail_root);
        mTitleLayoutHolder = new TitleLayoutHolder(this, findViewById(R.id.title_layout));
        mTitleLayoutHolder.mBack.setOnClickListener(this);
        mGetButton = findViewById(R.id.detail_get_button);
        mLocalDetailView = (ThemeLocalDetailView) findViewById(R.id.detail_local_view);
        ViewPager viewPager = (ViewPager) findViewById(R.id.detail_view_pager);

        Intent intent = getIntent();
        // Any type other than 1 takes the installed branch, which hides the pager and the get
        // button so only the local detail view responds.
        if (intent.getIntExtra(EXTRA_KEY_TYPE, 1) == 1) {
            mListDataBean = (ListDataBean) intent.getSerializableExtra(EXTRA_KEY_BEAN);
            mTitleLayoutHolder.mTitle.setText(mListDataBean.getName());
            DetailPreViewAdapter adapter = new DetailPreViewAdapter(this, mListDataBean);
            adapter.setPreviewImageAdapterListener(this);
            viewPager.setAdapter(adapter);
            mGetButton.setOnClickListener(this);
            mLocalDetailView.setVisibility(View.GONE);
        } else {
            mLocalThemeBean = (LocalThemeBean) intent.getSerializableExtra(EXTRA_KEY_BEAN);
            String cityId = intent.getStringExtra(EXTRA_KEY_CITY_ID);
            // Stored only when passed; with no city id the shared value keeps whatever it held.
            if (cityId != null) {
                ThemeStoreManager.getThemeStoreIntentData().mCurrentCityId = cityId;
            }
            mTitleLayoutHolder.mTitle.setText(mLocalThemeBean.getName());
            viewPager.setVisibility(View.GONE);
            mGetButton.setVisibility(View.GONE);
            initLocalDetail();
        }
    }

    private void initLocalDetail() {
        // The same item width sizes both the preview gallery and the guess-like list.
        int itemWidth = mLocalDetailView.mItemWidth;
        mPreviewImages = mController.getPreviewImage(this, mLocalThemeBean);
        mLocalDetailView.setPreviewImagesAdapter(new ThemePreviewAdapter(this, mPreviewImages, itemWidth));
        mLocalDetailView.mThemeGallery.setOnItemClickListener(this);
        mLocalDetailView.hideLoadingView();
        mLocalDetailView.setApplyClickListener(this);
        updateApplyText();

        if (mLocalThemeBean.mPreviewModelShowCustom) {
            // Shown only when the bean asks for it and the controller returns a view.
            View customView = mController.getDetailPreviewModelCustomView(this, mLocalThemeBean);
            if (customView != null) {
                ((ViewGroup) findViewById(R.id.detail_custom_preview_container)).addView(customView);
            }
        }
        View promptView = mController.getDetailPromptView(this, mLocalThemeBean, mLocalDetailView);
        if (promptView != null) {
            ((ViewGroup) findViewById(R.id.detail_prompt_container)).addView(promptView);
        }

        // With no data, whether null or empty, the guess-like title is hidden instead of showing
        // an empty list.
        List<ListDataBean> guessLike = ThemeStoreManager.getPlayManager().getDefaultGuessULikeData(this);
        if (guessLike != null && !guessLike.isEmpty()) {
            mLocalDetailView.setGuessULikeText(R.string.theme_detail_guess_like);
            mLocalDetailView.setGuessULikeAdapter(new ThemeGuessLikeAdapter(this, guessLike, itemWidth));
        } else {
            mLocalDetailView.hideGuessULikeText();
        }
    }

    private void updateApplyText() {
        // Reads the applied state afresh each time, so calling it after applyTheme switches to the
        // applied label when the controller reports the theme as applied.
        mLocalDetailView.setApplyText(mController.isApplyedTheme(this, mLocalThemeBean)
                ? R.string.theme_detail_applied : R.string.theme_detail_apply);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity; mListDataBean is set only in the store branch, which
        // is also the only branch that wires the get button.
        if (v == mTitleLayoutHolder.mBack) {
            finish();
        } else if (v == mGetButton) {
            ThemeStoreManager.getPlayManager().jumpToGooglePlay(this, mListDataBean);
        } else if (v == mLocalDetailView.mApplyLayout) {
            mController.applyTheme(this, mLocalThemeBean);
            updateApplyText();
        }
    }

    /**
     * A store preview page was tapped.
     */
    @Override
    public void previewImageClick(int position) {
        // Reached through the DetailPreViewAdapter listener, so only store themes come here, with
        // the page index as position.
        showFullPreview().showPreview(mListDataBean, position);
    }

    /**
     * An installed theme's preview was tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mPreviewImages, the list the gallery adapter was built from.
        showFullPreview().showPreView(mPreviewImages, position);
    }

    private ThemeFullPreview showFullPreview() {
        // An overlay that is already open is sent back before a new one is inflated, so the field
        // holds only one overlay.
        if (mFullPreview != null) {
            mFullPreview.goBack();
        }
        // Inflated with attachToRoot false so it gets the root's layout params, then added as the
        // root's last child.
        mFullPreview = (ThemeFullPreview) getLayoutInflater().inflate(R.layout.theme_detail_full_preview, mRootView,
                false);
        mRootView.addView(mFullPreview);
        return mFullPreview;
    }

    @Override
    public void onBackPressed() {
        // A non-null parent means the overlay is still attached; the field is cleared so the next
        // back press leaves the screen.
        if (mFullPreview != null && mFullPreview.getParent() != null) {
            mFullPreview.goBack();
            mFullPreview = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate so the shared controller keeps no provider from a
        // destroyed screen.
        mController.removeContextRelyProvider(mRelyProvider);
        mRelyProvider.onDestroy();
    }
}
