/*
 * Fragment base that builds its presenter in onCreate, attaches itself as the presenter's view,
 * and detaches it in onDestroy; subclasses supply the presenter through createPresenter.
 */
package a.dongfang.weather.ui;

import a.dongfang.weather.presenter.BasePresenter;

import android.os.Bundle;

public abstract class MVPBaseFragment<UIInterface, Presenter extends BasePresenter<UIInterface>>
        extends BaseFragment {

    public Presenter mPresenter;

    public Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // createPresenter may return null; then neither attach nor detach happens.
        if (mPresenter != null) {
            mPresenter.attachView((UIInterface) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    public abstract Presenter createPresenter();
}
