/*
 * Hosts fragments and routes the back key through them. onCreate builds a FragmentFactory,
 * inflates the subclass layout, and hands an animated transaction to initFragments before
 * committing it. Fragments report themselves through setSelectedFragment, which also publishes
 * them via WeatherAppState. onBackPressed asks that fragment first, and pops the back stack or
 * finishes only when it declines.
 */
package a.dongfang.weather.ui;

import android.support.v4.app.FragmentTransaction;

import common.library.base.thread.RemoteModuleInitializer;
import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.sidebar.ui.SidebarFragment;
import a.dongfang.weather.utils.QuickClickGuard;

import android.os.Bundle;

public abstract class BaseFragmentActivity extends BaseActivity implements BackHandledInterface {
    /**
     * Set only by setSelectedFragment and cleared in onDestroy. While it is null, back presses go
     * straight to the back stack.
     */
    public BaseFragment mBackHandedFragment;

    public FragmentFactory mFragmentFactory;

    public abstract int getContentViewId();

    /**
     * Called with the open transaction, after the enter/exit animations are set and before
     * commit() runs on it.
     */
    public abstract void initFragments(FragmentTransaction transaction);

    public BaseFragment getBackHandedFragment() {
        return mBackHandedFragment;
    }

    public int getContentView() {
        return getContentViewId();
    }

    /**
     * The order is enter, exit, pop enter, pop exit, as setCustomAnimations takes them. An
     * override that returns null or an array of another length leaves the transaction unanimated.
     */
    public int[] getEnterExitAnimation() {
        return new int[] {R.animator.common_fragment_enter, R.animator.common_fragment_exit, R.animator.common_fragment_enter, R.animator.common_fragment_exit};
    }

    public FragmentFactory getFragmentFactory() {
        return mFragmentFactory;
    }

    public QuickClickGuard mQuickClickGuard = new QuickClickGuard();

    @Override
    public void onBackPressed() {
        // Presses that the guard reports as too quick for this activity's hash code are dropped
        // entirely.
        if (mQuickClickGuard.isQuickClick(hashCode())) {
            return;
        }

        // A hidden selected fragment inside another, such as the weather tab under the video tab,
        // leaves the press to that one; any other hidden one counts as handled.
        BaseFragment fragment = mBackHandedFragment;
        if (fragment != null && fragment.isHidden() && fragment.getParentFragment() instanceof BaseFragment) {
            fragment = (BaseFragment) fragment.getParentFragment();
        }
        if (fragment != null && ((fragment.isHidden() || fragment.onBackPressed()))) {
            // the selected fragment consumed the back press
        }
        else {
            // Reached when no fragment is selected or the fragment returned false. With an empty
            // back stack the default handling runs; otherwise one entry is popped.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            }
            else if (WeatherAppState.getTopFragment() instanceof SidebarFragment){
                // pop the back stack after a short delay while the sidebar is on top
                RemoteModuleInitializer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseFragmentActivity.this.getSupportFragmentManager().popBackStack();
                    }
                }, 200);
            }
            else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Built before the layout so that initFragments can already use getFragmentFactory.
        mFragmentFactory = new FragmentFactory();

        // A content view id of -1 (0xffffffff) skips the layout, the transaction and initFragments
        // altogether.
        if (getContentView() != 0xffffffff) {
            setContentView(getContentView());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int[] animationAttr = getEnterExitAnimation();
            if (animationAttr != null && animationAttr.length == 4) {
                transaction.setCustomAnimations(animationAttr[0], animationAttr[1], animationAttr[2], animationAttr[3]);
            }
            initFragments(transaction);
            transaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the selected fragment and every cached instance so that neither outlives the
        // activity.
        mBackHandedFragment = null;
        mFragmentFactory.clear();
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        mBackHandedFragment = selectedFragment;
        // Publishing the fragment here is what lets onBackPressed check
        // WeatherAppState.getTopFragment for the sidebar.
        WeatherAppState.setTopFragment(mBackHandedFragment);
    }


}
