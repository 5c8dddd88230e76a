/*
 * Fragment that hosts a ThemeListFeaturedView and feeds it a theme type taken from its arguments.
 * newInstance packs the tab and type into the arguments. lazyFetchData reads them, finds the
 * featured view in the inflated layout and starts its data query. The fragment stays registered on
 * the event bus from onCreate to onDestroy: one subscriber reloads data after a query result, the
 * other reacts to tab changes. setUserVisibleHint asks the featured view to reload when the
 * fragment becomes visible with no data.
 */
package a.dongfang.weather.theme.themestore;

import android.support.v4.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.ui.viewinterface.BaseLazyThemeFragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ThemeListContainerFragment extends BaseLazyThemeFragment {
    /**
     * Argument keys. newInstance and readArguments write the same literal strings instead of these
     * constants, so changing a constant alone does not change the keys used.
     */
    public static final String ARG_KEY_MODULE_ID_GROUP = "theme_module_id_group";
    public static final String ARG_KEY_THEME_TAB = "theme_tab";
    public static final String ARG_KEY_THEME_TYPE = "theme_type";
    /**
     * Set in lazyFetchData, and null until that has run.
     */
    public ThemeListFeaturedView mFeaturedThemeFragment;
    public String mModuleIdGroup;
    public int mThemeTab;
    public int mThemeType;

    public static ThemeListContainerFragment newInstance(Activity activity, int themeTab, int themeType) {
        ThemeListContainerFragment themeListContainerFragment = new ThemeListContainerFragment();
        themeListContainerFragment.onNew(activity);
        Bundle bundle = new Bundle();
        bundle.putInt("theme_tab", themeTab);
        bundle.putInt("theme_type", themeType);
        // Only type 5 gets a module id group argument. Other types leave it out, and readArguments
        // then falls back to the same default.
        if (themeType == 5) {
            bundle.putString("theme_module_id_group", "345_1");
        }
        themeListContainerFragment.setArguments(bundle);
        return themeListContainerFragment;
    }

    /**
     * Applies mThemeTab to the featured view's visibility. The type 5 page is left untouched.
     */
    private void onThemeTabChange() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (this.mThemeType == 5) {
            return;
        }
        int themeTab = this.mThemeTab;
        // Tabs 1 and 2 both hide the featured view. Other tabs leave it unchanged.
        if (themeTab != 1) {
            if (themeTab == 2) {
                this.mFeaturedThemeFragment.setVisibility(View.GONE);
            }
        } else {
            this.mFeaturedThemeFragment.setVisibility(View.GONE);
        }
        transaction.commit();
    }

    private void readArguments(Bundle bundle) {
        // These defaults cover missing keys, so arguments without them act as type 5 on tab 1 with
        // group "345_1".
        this.mThemeType = bundle.getInt("theme_type", 5);
        Log.i("jsmith", "mThemeType:" + this.mThemeType);
        this.mModuleIdGroup = bundle.getString("theme_module_id_group", "345_1");
        this.mThemeTab = bundle.getInt("theme_tab", 1);
    }

    @Override
    public int getContainerViewId() {
        return 0;
    }

    @Override
    public void onLanguageChanged() {
        super.onLanguageChanged();
        if (isDetached()) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Subscribe
    public void onQueryThemeBaseEvent(QueryThemeBaseEvent queryThemeBaseEvent) {
        // Only the fragment currently visible to the user reloads, so pages that are hidden skip
        // the work when this event is posted.
        if (getUserVisibleHint()) {
            this.mFeaturedThemeFragment.initData(this.mThemeType);
        }
    }

    @Subscribe
    public void onThemeStoreMsgEvent(ThemeStoreMsgEvent themeStoreMsgEvent) {
        // Status 4 carries the new tab number as an Integer in mExtra. The tab is stored even
        // while the featured view is not yet set, but the visibility update runs only once the
        // view exists.
        if (themeStoreMsgEvent.mStatus == 4) {
            this.mThemeTab = ((Integer) themeStoreMsgEvent.mExtra).intValue();
            if (this.mFeaturedThemeFragment != null) {
                onThemeTabChange();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Data is requested again when the adapter is missing or empty. The catch also absorbs
            // the NullPointerException raised before lazyFetchData has set mFeaturedThemeFragment.
            if (getUserVisibleHint()) {
                ThemeListAdapter themeListAdapter = this.mFeaturedThemeFragment.getThemeListAdapter();
                if (themeListAdapter != null) {
                    // An item list that exists but is empty counts as no data and triggers a
                    // reload. A null item list does not.
                    if (themeListAdapter.mItems != null && themeListAdapter.mItems.size() == 0) {
                        this.mFeaturedThemeFragment.initThemeType(this.mThemeType);
                    }
                } else {
                    this.mFeaturedThemeFragment.initThemeType(this.mThemeType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_theme_store_theme_list_container, viewGroup, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration here pairs with unregistration in onDestroy, so events keep arriving while
        // the fragment exists, including after its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void lazyFetchData() {
        // Order matters: arguments must be read before initThemeType so it receives the stored
        // type. The view lookup also needs the layout from onCreateView to be in place.
        readArguments(getArguments());
        this.mFeaturedThemeFragment = (ThemeListFeaturedView) findViewById(R.id.fragment_theme_list_featured);
        this.mFeaturedThemeFragment.initThemeType(this.mThemeType);
    }
}
