/*
 * Binds one presenter to the activity as its view for the activity's lifetime; subclasses supply
 * the presenter through createPresenter.
 */
package a.dongfang.weather.ui;

import a.dongfang.weather.presenter.BasePresenter;

import android.os.Bundle;

/**
 * Activity counterpart of MVPBaseFragment: the presenter is created and attached in onCreate and
 * detached in onDestroy.
 */
public abstract class MVPBaseActivity<UIInterface, Presenter extends BasePresenter<UIInterface>>
        extends BaseActivity {

    public Presenter mPresenter;

    public Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null presenter is allowed: attach and detach are then skipped, and getPresenter
        // returns null.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The cast is unchecked under erasure, so it does not fail here even when the subclass
            // does not implement UIInterface.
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
