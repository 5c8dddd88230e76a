/*
 * Hosts the theme list fragment in its own activity. An intent built by createToActivityIntent
 * carries the theme bean inside a nested bundle. initFragments pulls that bundle out, adds the tab
 * module id read from the top-level extras, and hands the bundle to a new
 * ThemeListContainerMoreFragment placed in the fragment container.
 */
package a.dongfang.weather.theme.themestore.more;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import common.base.util.log.Logger;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.fragment.BaseThemeFragment;
import a.dongfang.weather.theme.fragment.BaseThemeFragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

public class ThemeMoreActivity extends BaseThemeFragmentActivity {
    public static final String EXTRA_KEY_BUNDLE = "extra_key_bundle";
    public static final String EXTRA_KEY_DATA = "extra_key_data";
    public static final String EXTRA_KEY_TAB_MODULEID = "extra_key_tab_module_id";
    public static final String LOG_TAG = "ThemeMoreActivity";
    public int mTabModuleId;

    public static Intent createToActivityIntent(final Context context, final ThemeBaseBean themeBaseBean) {
        Intent intent = new Intent(context, ThemeMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_KEY_DATA, themeBaseBean);
        intent.putExtra(EXTRA_KEY_BUNDLE, bundle);

        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private Bundle readIntent() {
        Intent intent = getIntent();
        // The tab module id is a top-level extra and defaults to 0; createToActivityIntent does
        // not set it, so it stays 0 unless the caller adds it to the intent.
        mTabModuleId = intent.getIntExtra(EXTRA_KEY_TAB_MODULEID, 0);
        return intent.getBundleExtra(EXTRA_KEY_BUNDLE);
    }

    @Override
    public void initFragments(FragmentTransaction transaction) {
        BaseThemeFragment listFragment = (BaseThemeFragment) Fragment.instantiate(this, ThemeListContainerMoreFragment.class.getName(), null);
        listFragment.onNew(this);
        Bundle bundle = readIntent();
        // The nested bundle is reused as the fragment's arguments, so the fragment reads both
        // values from one place under the same keys.
        bundle.putInt(EXTRA_KEY_TAB_MODULEID, mTabModuleId);
        listFragment.setArguments(bundle);
        transaction.add(R.id.theme_store_fragment_container, listFragment, ThemeListContainerMoreFragment.class.getName());

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log(LOG_TAG, "onCreate: " + savedInstanceState);
        // null is passed instead of the saved state, so the base class gets no saved state to
        // restore from.
        super.onCreate(null);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(LOG_TAG, "onDestroy: ");
    }

    @Override
    public int getContentViewId() {
        return R.layout.theme_store_act;
    }
}
