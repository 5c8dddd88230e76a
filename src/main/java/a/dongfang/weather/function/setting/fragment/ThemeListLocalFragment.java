/*
 * Shows the locally available themes of one theme type in a list, marks the applied one, and posts
 * theme-config events when a row is clicked. On activity creation it either builds the list at
 * once from ThemeStoreManager's loaded local data, or shows a loading view and asks the manager to
 * query. In the second case the list is built when the store listener reports that the query has
 * finished. Package and coupon changes reload data into the existing adapter, and status-2
 * EventBus events re-mark the selection. Both listeners are registered in onViewCreated and
 * released in onDestroyView.
 */
package a.dongfang.weather.function.setting.fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.fragment.BaseThemeFragment;
import a.dongfang.weather.theme.themeconfig.ThemeConfigMsgEvent;
import a.dongfang.weather.theme.themestore.ThemeListLocalAdapter;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * 本地主题列表
 */
public class ThemeListLocalFragment extends BaseThemeFragment implements AdapterView.OnItemClickListener {

	public static final String ARG_KEY_THEME_TYPE = "theme_type";
	public int mThemeType;

	public View mLoaddingLayout;
	public ListView mListView;

	public ThemeListLocalAdapter mThemeListLocalAdapter;

	/**
	 * Installed-theme bean of the applied theme. It is set by initDataView and by status-2 events,
	 * and updateSelectTheme matches against its package name.
	 */
	public InstalledGoWeatherThemeBean mCurrentTheme;

	public static final int VIEW_MODE_LOADING = 1;
	public static final int VIEW_MODE_DATA = 2;

	public static ThemeListLocalFragment newInstance(Activity activity, int themeType) {
		ThemeListLocalFragment fragment = new ThemeListLocalFragment();
		fragment.onNew(activity);
		Bundle args = new Bundle();
		args.putInt(ARG_KEY_THEME_TYPE, themeType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getContainerViewId() {
		return R.id.theme_list_container;
	}

	@Override
	public void onLanguageChanged() {
		super.onLanguageChanged();
		if (!isAdded()) {
			return;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_theme_store_local_theme_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLoaddingLayout = findViewById(R.id.theme_store_loading_view);
		mListView = (ListView) findViewById(R.id.theme_list_view);
		mListView.setOnItemClickListener(this);
		// These registrations pair with the unregistrations in onDestroyView. EventBus throws if
		// an object registers twice, so the two places must stay symmetric.
		EventBus.getDefault().register(this);
		ThemeStoreManager.registerOnThemeStoreEventListener(mOnThemeStoreEventListener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		readArguments(bundle);
		// If local data is already loaded, the list is built now. Otherwise the loading view stays
		// up until onQueryLocalDataFinish arrives on the listener registered in onViewCreated.
		if (ThemeStoreManager.isLocalDataLoadDone()) {
			switchViewMode(VIEW_MODE_DATA);
			initDataView();
		} else {
			switchViewMode(VIEW_MODE_LOADING);
			ThemeStoreManager.queryLocalData();
		}
	}

	private void switchViewMode(int mode) {
		switch (mode) {
			case VIEW_MODE_LOADING:
				mListView.setVisibility(View.GONE);
				mLoaddingLayout.setVisibility(View.VISIBLE);
				break;
			case VIEW_MODE_DATA:
				mListView.setVisibility(View.VISIBLE);
				mLoaddingLayout.setVisibility(View.GONE);
				break;
			default:
				throw new IllegalArgumentException("mode undefined:" + mode);
		}
	}

	/**
	 * Builds the list for mThemeType and marks each bean by asking the weather controller whether
	 * it is applied. If several beans are applied, the last one becomes mCurrentTheme; if none is,
	 * mCurrentTheme keeps its earlier value. It disposes any old adapter, installs a new one and
	 * posts status 2, which this fragment's own subscriber also receives.
	 */
	private void initDataView() {
		if (!isAdded()) {
			return;
		}
		List<LocalThemeBean> list = ThemeStoreManager.getLocalData(mThemeType);
		for (LocalThemeBean localThemeBean : list) {
			if (ThemeStoreManager.getWeatherController().isApplyedTheme(getActivity(), localThemeBean)) {
				localThemeBean.setIsSelected(true);
				mCurrentTheme = ThemeStoreManager
						.getInstalledThemeBeanByBaseThemeBean(localThemeBean);
			} else {
				localThemeBean.setIsSelected(false);
			}
		}
		if (mThemeListLocalAdapter != null) {
			mThemeListLocalAdapter.onDestroy();
		}
		mThemeListLocalAdapter = new ThemeListLocalAdapter(getActivity(), list, mListView);
		mListView.setAdapter(mThemeListLocalAdapter);
		EventBus.getDefault().post(new ThemeConfigMsgEvent(2, mCurrentTheme));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mThemeListLocalAdapter != null) {
			mThemeListLocalAdapter.onDestroy();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ThemeStoreManager.unregisterOnThemeStoreEventListener(mOnThemeStoreEventListener);
		EventBus.getDefault().unregister(this);
	}

	private void readArguments(Bundle bundle) {
		// A missing key gives type 1.
		mThemeType = bundle.getInt(ARG_KEY_THEME_TYPE, 1);
	}

	/**
	 * Only status 2 is handled. Its extra is cast to InstalledGoWeatherThemeBean. Until an adapter
	 * exists the event is ignored completely, including the mCurrentTheme update.
	 */
	@Subscribe
	public void onHandleThemeConfigMsgEvent(ThemeConfigMsgEvent event) {
		switch (event.mStatus) {
			case 2:
				//刷新本地主题的选中状态
				InstalledGoWeatherThemeBean bean = (InstalledGoWeatherThemeBean) event.mExtra;
				if (mThemeListLocalAdapter != null) {
					mCurrentTheme = bean;
					updateSelectTheme(mThemeListLocalAdapter.getDataList());
					mThemeListLocalAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A finished local query switches to data mode and builds the list. Package add, remove and
	 * replace and coupon changes reload the data, and a theme-apply event is ignored.
	 */
	public final ThemeStoreManager.AbsOnThemeStoreEventListener mOnThemeStoreEventListener
			= new ThemeStoreManager.AbsOnThemeStoreEventListener() {

		@Override
		public void onQueryLocalDataFinish(SparseArray<List<LocalThemeBean>> themeBeanList) {
			switchViewMode(VIEW_MODE_DATA);
			initDataView();
		}

		@Override
		public void onThemePackageAdded(String pkgName) {
			// 自己处理
			onDataChange();
		}

		@Override
		public void onThemePackageRemoved(String pkgName) {
			// 自己处理
			onDataChange();
		}

		@Override
		public void onThemePackageReplaced(String pkgName) {
			// 自己处理
			onDataChange();
		}

		@Override
		public void onThemeApply(String pkgName, int themeType) {

		}

		@Override
		public void onCouponAvailableChange(boolean rollback) {
			// 优惠券状态发生了变化，更新
			onDataChange();
		}
	};

	/**
	 * Does nothing before the first adapter exists. After that it re-marks fresh data from
	 * mCurrentTheme and passes it to the existing adapter.
	 */
	private void onDataChange() {
		if (mThemeListLocalAdapter != null) {
			List<LocalThemeBean> list = ThemeStoreManager.getLocalData(mThemeType);
			updateSelectTheme(list);
			mThemeListLocalAdapter.updateData(list);
		}
	}

	/**
	 * Only beans whose package equals mCurrentTheme's are selected. For example, current p2 over
	 * beans p1, p2, p3 gives false, true, false. If the theme or the list is null, the flags are
	 * left as they are.
	 */
	private void updateSelectTheme(List<LocalThemeBean> themeBeanList) {
		//更新主题的选中状态
		if (mCurrentTheme != null && themeBeanList != null) {
			for (LocalThemeBean localThemeBean : themeBeanList) {
				if (mCurrentTheme.getmPackageName().equals(localThemeBean.getPackageName())) {
					localThemeBean.setIsSelected(true);
				} else {
					localThemeBean.setIsSelected(false);
				}
			}
		}
	}

	/**
	 * Posts status 1 with the row's installed-theme bean. A null bean or a bean with no installed
	 * match posts nothing, and the selection itself changes only on a later status-2 event.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocalThemeBean bean = mThemeListLocalAdapter.getItem(position);
		if (bean != null) {
			InstalledGoWeatherThemeBean installedGoWeatherThemeBean = ThemeStoreManager.getInstalledThemeBeanByBaseThemeBean(bean);
			if (installedGoWeatherThemeBean != null) {
				EventBus.getDefault().post(new ThemeConfigMsgEvent(1, installedGoWeatherThemeBean));
			}
		}
	}

}
