/*
 * Presenter for the lock-screen search view; it hands out the SearchBean list held by the
 * ALSLockManager singleton.
 */
package a.dongfang.weather.function.lockscreen.presenter;

import a.dongfang.weather.function.lockscreen.bean.SearchBean;
import a.dongfang.weather.function.lockscreen.module.ALSLockManager;
import a.dongfang.weather.function.lockscreen.ui.IALSSearchInterface;
import a.dongfang.weather.presenter.BasePresenter;

import java.util.List;

public class ALSSearchPresenter extends BasePresenter<IALSSearchInterface> {

    /**
     * 获取搜索数据列表
     */
    public List<SearchBean> getSearchBeanList(){
        // Returns the shared list itself, never null, so any change made through it is seen by
        // every other reader.
        List<SearchBean> searchBean = ALSLockManager.getInstance().getSearchBeanList();
        return searchBean;
    }



}
