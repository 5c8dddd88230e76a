/*
 * A fragment base that creates its presenter in onCreate, attaches the fragment to it as the view,
 * and detaches it in onDestroy. Data loading is deferred until the view has been created and the
 * fragment is visible to the user. Whichever of onViewCreated or setUserVisibleHint arrives last
 * then triggers lazyFetchData, at most once per instance.
 */
package a.dongfang.weather.ui.viewinterface;

import a.dongfang.weather.presenter.BasePresenter;
import a.dongfang.weather.ui.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseLazyFragment<UIInterface,Presenter extends BasePresenter<UIInterface>> extends BaseFragment {
    public boolean isViewPrepared; // 标志位，标志已经初始化完成
    public Presenter mPresenter;/*绑定Presenter了*/
    public boolean hasFetchData; // 是否已被加载过一次，第二次就不再去请求数据了
    public View rootView;
    public Context mContext = null;

    public abstract void lazyFetchData();/*一定要复写*/
    public abstract Presenter createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if(mPresenter!=null)
            mPresenter.attachView((UIInterface) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPresenter!=null)
            mPresenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewPrepared = true; // 界面初始化完成
        lazyFetchDataIfPrepared();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { // 是否对用户可见
            lazyFetchDataIfPrepared();
        }
    }

    private void lazyFetchDataIfPrepared() {
        // All three conditions must hold at once. Setting hasFetchData before the call means later
        // view recreation or visibility changes do not fetch again, since nothing in this class
        // resets the flag.
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared)
        {
            hasFetchData = true;
            lazyFetchData(); // 调用懒加载方法
        }
    }
}
