/*
 * Stand-in for the page base of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served). A page is shown through a support Fragment (getFragment) or a platform Fragment
 * (getFragment2); that host fragment forwards its lifecycle to the page's hooks.
 */
package app.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.IDPWidget;

import dpsdk.internal.dp.impl.core.global.AppContext;

public abstract class BaseFragment implements IDPWidget {

    public android.support.v4.app.Fragment supportFragment;
    public android.app.Fragment hostFragment;
    public View rootView;

    @Override
    public android.support.v4.app.Fragment getFragment() {
        if (supportFragment == null) {
            SupportHost host = new SupportHost();
            host.mPage = this;
            supportFragment = host;
        }
        return supportFragment;
    }

    public android.app.Fragment getFragment2() {
        if (hostFragment == null) {
            PlatformHost host = new PlatformHost();
            host.mPage = this;
            hostFragment = host;
        }
        return hostFragment;
    }

    /** A layout id, or the page's View. */
    public abstract Object getLayout();

    public void initView(View view) {
    }

    public void initData() {
    }

    public void onCreated(Bundle bundle) {
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    public void onStopped() {
    }

    public void onViewDestroyed() {
    }

    /** The page is gone for good. */
    public void destroy() {
    }

    /** Reloads the page's content. */
    public void refresh() {
    }

    /** False while the page itself handles the back key. */
    public boolean canBackPress() {
        return true;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public Activity getHostActivity() {
        if (supportFragment != null) {
            return supportFragment.getActivity();
        }
        return hostFragment == null ? null : hostFragment.getActivity();
    }

    public Context getHostContext() {
        Activity activity = getHostActivity();
        return activity != null ? activity : AppContext.get();
    }

    public Resources getHostResources() {
        return getHostContext().getResources();
    }

    /** True when the page is hosted as a support Fragment, false for a platform Fragment. */
    public boolean getHostMode() {
        return supportFragment != null;
    }

    /** The page's view exists and its activity is not finishing. */
    public boolean isAlive() {
        Activity activity = getHostActivity();
        return rootView != null && activity != null && !activity.isFinishing();
    }

    public void performAttach(Context context) {
        AppContext.init(context);
    }

    public void performCreate(Bundle bundle) {
        onCreated(bundle);
    }

    public View performCreateView(LayoutInflater inflater, ViewGroup container) {
        Object layout = getLayout();
        rootView = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
        return rootView;
    }

    public void performViewCreated() {
        initView(rootView);
        initData();
    }

    public void performDestroyView() {
        onViewDestroyed();
        rootView = null;
    }

    public void performDestroy() {
        destroy();
    }

    /** Support Fragment showing a page. */
    public static class SupportHost extends android.support.v4.app.Fragment {
        public BaseFragment mPage;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            mPage.performAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mPage.performCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mPage.performCreateView(inflater, container);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mPage.performViewCreated();
        }

        @Override
        public void onResume() {
            super.onResume();
            mPage.onFragmentResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            mPage.onFragmentPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            mPage.onStopped();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            mPage.performDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mPage.performDestroy();
        }
    }

    /** Platform Fragment showing a page. */
    public static class PlatformHost extends android.app.Fragment {
        public BaseFragment mPage;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            mPage.performAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mPage.performCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mPage.performCreateView(inflater, container);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mPage.performViewCreated();
        }

        @Override
        public void onResume() {
            super.onResume();
            mPage.onFragmentResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            mPage.onFragmentPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            mPage.onStopped();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            mPage.performDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mPage.performDestroy();
        }
    }
}
