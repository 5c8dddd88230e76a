/*
 * Caches ThemeBaseBean objects by string key, with an in-memory HashMap in front of an
 * IDataBeanCache store. Memory is read first, and on a miss the store is loaded and the result
 * kept in memory. saveCache writes to both levels. getPageCache does not recurse: it splits the
 * key, makes the bean's moduleId match the key's first part, and copies page id, module id, the
 * bean and its tab modules into a new PageDataBean.
 */
package a.dongfang.weather.theme.bean;

import a.dongfang.weather.theme.model.ProtocolManager;
import a.dongfang.weather.theme.presenter.IDataCache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 数据缓存
 */
public class DataCacheForThemeBase implements IDataCache<ThemeBaseBean> {
    public static final String REGULAR_EXPRESSION = "\\d*_1_.*";                            // 匹配首页
    public Map<String, ThemeBaseBean>          mCache = new HashMap<String, ThemeBaseBean>();         // 内存中的缓存
    public IDataBeanCache        mDataBeanCache;                                // 文件等持久化缓存

    public DataCacheForThemeBase(IDataBeanCache dataBeanCache) {
        mDataBeanCache = dataBeanCache;
    }

    /**
     * 缓存的key获得是否首页
     */
    public static boolean isNotFirstPage(String key) {
        // A null or empty key counts as a first page, so clearNoFirstPageCache never evicts it.
        if (!TextUtils.isEmpty(key)) {
            boolean matches = key.matches(REGULAR_EXPRESSION);
            return !matches;// 后面是其他页
        }
        return false;
    }

    @Override
    public void clearAll() {
        mCache.clear();
    }

    @Override
    public void clearCache(String key, boolean local) {
        mCache.remove(key);

        if (local) {
            mDataBeanCache.removeDataBean(key);
        }
    }

    @Override
    public void clearNoFirstPageCache() {

        Iterator<Map.Entry<String, ThemeBaseBean>> iterator = mCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ThemeBaseBean> entry = iterator.next();
            if (isNotFirstPage(entry.getKey())) {
                iterator.remove();
            }
        }

    }

    @Override
    public PageDataBean getPageCache(String cacheKey) {
        PageDataBean b = new PageDataBean();
        return getHomePage(cacheKey, b);
    }

    /**
     * 取首页缓存
     */
    public PageDataBean getHomePage(String key, PageDataBean b) {
        // 先查内存缓存，不存在就读持久化缓存
        ThemeBaseBean bean_first = getCache(key);
        if (null != bean_first) {
            // The first two parts of the split key become the module and page ids; if the split
            // yields "5" and "1", moduleId is 5 and pageId is 1. A non-numeric part makes
            // Integer.parseInt throw NumberFormatException.
            int moduleId = Integer.parseInt(ProtocolManager.splitCacheKey(key)[0]);
            int pageId = Integer.parseInt(ProtocolManager.splitCacheKey(key)[1]);
            if (b.getRecursion() == 1) {
                b.setPageId(pageId);
            }
            b.setRecursion(b.getRecursion() + 1);
            // The bean is changed in place, and it is the same object held in mCache, so the new
            // moduleId lasts in memory. It reaches the store only on a later saveCache.
            if(bean_first.moduleId != moduleId){
                bean_first.moduleId = moduleId;
            }
            // Unlike the page id, the type id is set on every call. Each call visits only one key
            // here.
            b.setTypeId(bean_first.moduleId);
           
            b.addThemeBaseBeanItemForThemeBase(bean_first);
            b.setTabModules(bean_first.getTabModules());
        }
        return b;
    }

    @Override
    public boolean isCached(String key) {
        return mCache.containsKey(key);
    }

    @Override
    public boolean isLocalCached(String key) {
        return mDataBeanCache.isCache(key);
    }

    @Override
    public ThemeBaseBean getCache(String key) {
        ThemeBaseBean bean = mCache.get(key);
        // A miss stores the store's result even when it is null, so isCached then returns true for
        // that key.
        if(null == bean){
            bean = mDataBeanCache.loadDataBeanForThemeBase(key);
            mCache.put(key, bean);
        }

        return bean;
    }

    @Override
    public void saveCache(String key, ThemeBaseBean data) {
        // 缓存,内存和文件都写
        mCache.put(key, data);
        // The ThemeBaseBean overload of saveDataBean is chosen from the argument's declared type.
        mDataBeanCache.saveDataBean(key, data);
    }

}
