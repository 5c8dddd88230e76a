/*
 * Shows the welcome screen: getContentViewId supplies the welcome_main layout, initFragments adds
 * the fragment the factory returns for WeatherWelcomeFragment into that fragment's own container
 * and marks it selected, and onCreate makes the status bar translucent once the base setup has
 * run. The nested Companion builds the intent that starts this activity from outside it.
 */
package a.dongfang.weather;

import android.support.v4.app.FragmentTransaction;

import common.ui.system.StatusBarHelper;

import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.BaseFragmentActivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class WelcomeActivity extends BaseFragmentActivity {
    public static final Companion Companion = new Companion();

    public static final String TAG = "WelcomeActivity";

    @Override
    public void initFragments(FragmentTransaction transaction) {
        BaseFragment fragment = mFragmentFactory.getFragment(WeatherWelcomeFragment.class);
        // The fragment supplies its own container id and tag, and setSelectedFragment is called
        // right after, so the selection refers to the fragment just added.
        transaction.add(fragment.getContainerViewId(), fragment, fragment.getTagText());
        setSelectedFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.welcome_main;
    }


    public static final class Companion {

        public final String getTAG() {
            return TAG;
        }

        public Companion() {
        }

        public final Intent newIntent(Context context) {
            Intent intent = new Intent();
            String canonicalName = WelcomeActivity.class.getCanonicalName();
            // The package string must match the installed application package for this explicit
            // component to resolve.
            intent.setComponent(new ComponentName("a.dongfang.weather", canonicalName));
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // NEW_TASK lets the intent be started from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

}
