/*
 * Base for fragments whose host activity implements BackHandledInterface, which onCreate checks.
 * Attaching caches the host and, for a BaseFragmentActivity host, its FragmentFactory, then posts
 * the fragment's background event to EventBus. Becoming visible again posts the event too and
 * reports the fragment as selected. switchFragment moves to another fragment class in one
 * transaction that hides or removes this fragment and shows or adds the target, and a bundle set
 * with setBundle survives recreation under the key "saving".
 */
package a.dongfang.weather.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.R;
import a.dongfang.weather.event.BackgroundEvent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class BaseFragment extends Fragment
{
    /**
     * Set in onAttach and cleared in onDetach; isAttached and switchFragment use it to tell
     * whether the fragment has a host.
     */
    public AppCompatActivity mActivity;
    public BackHandledInterface mBackHandledInterface;
    public Bundle mBundle;
    public BackgroundEvent mBgEvent = new BackgroundEvent();
    // 获取fragment管理者
    public FragmentFactory mFragmentFactory;

    public abstract int getContainerViewId();

    public void initBackHandledInterface()
    {
        // Runs from onCreate, after onAttach has set mActivity; a null or non-implementing host
        // throws.
        if (!(mActivity instanceof BackHandledInterface))
        {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
        this.mBackHandledInterface = (BackHandledInterface) mActivity;
    }

    /**
     * 进入该Fragment后背景是否变化，如果变化，子Fragment需实现该方法，确定进来后是否变化
     */
    public BackgroundEvent getEnterBackgroundEvent()
    {
        // One shared event object is reused and reset to id 0 on each call. A subclass returning
        // null makes onAttach and onHiddenChanged post nothing.
        mBgEvent.mEventId = 0;
        return mBgEvent;
    }

    public abstract boolean onBackPressed();

    public BaseFragment getBackHandedFragment()
    {
        if (mActivity != null && mActivity instanceof BaseFragmentActivity)
        {
            return ((BaseFragmentActivity) mActivity).getBackHandedFragment();
        }
        return null;
    }

    public boolean needSelected()
    {
        // Returning false stops onHiddenChanged from reporting this fragment as selected;
        // switchFragment still reports its target either way.
        return true;
    }

    /**
     * 获取Fragment过渡动画
     */
    public int[] getEnterExitAnimation()
    {
        // The order is enter, exit, pop enter, pop exit, as setCustomAnimations takes them;
        // switchFragment applies the array only when it has exactly four entries.
        int[] animation = new int[]
        { R.animator.common_fragment_enter, R.animator.common_fragment_exit, R.animator.common_fragment_enter, R.animator.common_fragment_exit };
        return animation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initBackHandledInterface();
        if (savedInstanceState != null && savedInstanceState.getBundle("saving") != null)
        {
            mBundle = savedInstanceState.getBundle("saving");
        }
    }

    public boolean isAttached()
    {
        return mActivity != null;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            if (mBackHandledInterface != null && this.needSelected())
                mBackHandledInterface.setSelectedFragment(this);
            BackgroundEvent backgroundEvent = getEnterBackgroundEvent();
            if (backgroundEvent != null)
            {
                EventBus.getDefault().post(backgroundEvent);
            }
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host is not an AppCompatActivity.
        mActivity = (AppCompatActivity) activity;
        if (mActivity instanceof BaseFragmentActivity)
        {
            mFragmentFactory = ((BaseFragmentActivity) mActivity).getFragmentFactory();
        }

        BackgroundEvent backgroundEvent = getEnterBackgroundEvent();
        if (backgroundEvent != null)
        {
            EventBus.getDefault().post(backgroundEvent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mBundle != null)
        {
            outState.putBundle("saving", mBundle);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mActivity = null;
    }

    public void setBundle(Bundle b)
    {
        mBundle = b;
    }

    public Bundle getBundle()
    {
        return mBundle;
    }

    /**
     * fragment切换
     * 
     * @param cls
     *            创建该fragment类
     * @param bundle
     *            需要绑定参数
     */
    public void switchFragment(Class<?> cls, Bundle bundle, boolean whetherAddToBackStack)
    {
        if (mFragmentFactory == null)
        {
            return;
        }
        BaseFragment fragment = (BaseFragment) mFragmentFactory.getFragment(cls);
        if (fragment != null)
        {
            // Identity is the class name from getTagText, so switching to the fragment's own
            // class, or while detached, does nothing.
            if (mActivity != null && !getTagText().equals(fragment.getTagText()))
            {
                int contentViewId = fragment.getContainerViewId();
                // 如果当前Fragment和要切换到的Fragment不相同，才发生切换
                FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                int[] enter_exit_animation = fragment.getEnterExitAnimation();
                if (enter_exit_animation != null && enter_exit_animation.length == 4)
                {
                    transaction.setCustomAnimations(enter_exit_animation[0], enter_exit_animation[1], enter_exit_animation[2], enter_exit_animation[3]);
                }
                // 传递参数
                fragment.setBundle(bundle);
                mBackHandledInterface.setSelectedFragment(fragment);
                // An already added target is only shown; a new one is added to its own container
                // under its class-name tag. needCacheInMemory decides whether this fragment is
                // hidden, which keeps its view, or removed.
                if (fragment.isAdded())
                {
                    if (this.needCacheInMemory())
                    {
                        transaction.hide(this);
                    }
                    else
                    {
                        transaction.remove(this);
                    }
                    transaction.show(fragment);// 将Fragment显示
                    if (whetherAddToBackStack)
                    {
                        transaction.addToBackStack(fragment.getTagText());
                    }
                    // commit throws IllegalStateException once the host's state is saved, while
                    // the add path below uses commitAllowingStateLoss and goes through.
                    transaction.commit();
                }
                else
                {
                    if (this.needCacheInMemory())
                    {
                        transaction.hide(this);
                    }
                    else
                    {
                        transaction.remove(this);
                    }
                    transaction.add(contentViewId, fragment, fragment.getTagText());
                    if (whetherAddToBackStack)
                    {
                        transaction.addToBackStack(fragment.getTagText());
                    }
                    transaction.commitAllowingStateLoss();
                }
            }
            else
            {
                return;
            }
        }
    }

    public abstract boolean needCacheInMemory();

    public void switchFragment(Class<?> cls, boolean whetherAddToBackStack)
    {
        // Passes a null bundle, which replaces any bundle the target already held.
        switchFragment(cls, null, whetherAddToBackStack);
    }

    /**
     * Used as the transaction tag, the back stack name and the identity check in switchFragment,
     * so two instances of one class count as the same fragment.
     */
    public String getTagText()
    {
        return this.getClass().getName();
    }

    public <T extends View> T findViewById(int id)
    {
        // The cast is unchecked, so a wrong type fails with ClassCastException at the call site.
        // getView is null before the view is created or after it is destroyed, which gives a
        // NullPointerException.
        return (T) getView().findViewById(id);
    }
}
