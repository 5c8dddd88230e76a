/*
 * Declares the same three methods as IDataCache on top of ICache: page lookup by key, a
 * local-cache check, and clearing all pages but the first.
 */
package a.dongfang.weather.theme.presenter;

import a.dongfang.weather.theme.bean.PageDataBean;
import a.dongfang.weather.theme.model.ICache;

public interface IDataCacheForThemeBase<T> extends ICache<T> {

    void clearNoFirstPageCache();


    PageDataBean getPageCache(String key);

    boolean isLocalCached(String key);
}
