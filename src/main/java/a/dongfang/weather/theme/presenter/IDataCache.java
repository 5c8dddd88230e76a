/*
 * Extends ICache for paged data with a lookup of one page by key, a local-cache check, and a way
 * to clear every cached page except the first.
 */
package a.dongfang.weather.theme.presenter;

import a.dongfang.weather.theme.bean.PageDataBean;
import a.dongfang.weather.theme.model.ICache;

public interface IDataCache<T> extends ICache<T> {

    void clearNoFirstPageCache();

    PageDataBean getPageCache(String key);

    boolean isLocalCached(String key);

}
