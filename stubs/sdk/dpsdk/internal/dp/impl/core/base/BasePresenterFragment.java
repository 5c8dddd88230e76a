/*
 * Stand-in for the presenter page base of the content SDK com.bytedance.sdk.dp (an SDK internal;
 * not served): a page (app.core.base.BaseFragment) whose presenter is created and attached when
 * the page is created and detached when it is destroyed.
 */
package dpsdk.internal.dp.impl.core.base;

import android.os.Bundle;

import app.core.base.BaseFragment;

public abstract class BasePresenterFragment extends BaseFragment {

    public BasePresenter presenter;

    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void performCreate(Bundle bundle) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.performCreate(bundle);
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /** The report page of the shown item, or null when the page has none. */
    public android.support.v4.app.Fragment getReportFragment() {
        return null;
    }

    public android.app.Fragment getReportFragment2() {
        return null;
    }
}
