package a.dongfang.weather.theme.fragment;

import android.support.v7.app.AppCompatActivity;

import a.dongfang.weather.function.font.FontManager;
import a.dongfang.weather.ui.BaseFragment;

import android.app.Activity;
import android.view.View;

/**
 * Base of the theme screens' fragments. Its host is a BaseThemeFragmentActivity.
 */
public abstract class BaseThemeFragment extends BaseFragment {

    /**
     * Binds a fragment just created to the activity that will host it.
     */
    public void onNew(Activity activity) {
        mActivity = (AppCompatActivity) activity;
    }

    /**
     * Called when the app's language changes, for the fragment to relabel its views.
     */
    public void onLanguageChanged() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean needCacheInMemory() {
        return false;
    }

    /**
     * Applies the host's typeface to the view.
     */
    public void applyTypeface(View view, int type, boolean isBold) {
        if (getActivity() instanceof FontManager) {
            ((FontManager) getActivity()).applyTypeface(view, type, isBold);
        }
    }
}
