/*
 * Callbacks through which LocationPresenter hands results to its attached view.
 */
package a.dongfang.weather.function.location.presenter;

import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.bean.SearchCityBean;
import a.dongfang.weather.function.location.bean.TopCityBean;
import a.dongfang.weather.function.weather.bean.LocalCityBean;

import java.util.ArrayList;
import java.util.List;

public interface ILocationInterface {
    /**
     * 请求自动选择城市后的回调，返回需要的城市的cityBean
     */
    public void afterRequestTopCities(ArrayList<TopCityBean> topCityBeans);

    /**
     * LocationPresenter passes null here when locating fails.
     */
    public void afterRequestCurrentLocation(LocationBean requestBean);

    /**
     * LocationPresenter passes null here when the request fails.
     */
    public void afterRequestAllCities(List<LocalCityBean> localCityBeans);

    /**
     * LocationPresenter passes null here for an empty result or a failure.
     */
    public void afterRequestAutoCompleteLocation(String keyWord, SearchCityBean searchCityBean);
}
