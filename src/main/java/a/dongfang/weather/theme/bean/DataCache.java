/*
 * Caches ClassificationItemBean objects by string key at two levels: an in-memory HashMap in front
 * of an IDataBeanCache store. getCache reads memory first, and on a miss it loads from the store
 * and keeps the result in memory. saveCache writes to both levels. getPageCache builds a
 * PageDataBean by starting at one key and recursively visiting the cache key of each child
 * classification. clearNoFirstPageCache evicts only memory entries and leaves the store untouched.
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
public class DataCache implements IDataCache<ClassificationItemBean> {
    /**
     * String.matches must fit the whole key, so "12_1_x" and also "_1_x" (zero digits) match, but
     * "12_2_x" and "a_1_x" do not.
     */
    public static final String REGULAR_EXPRESSION = "\\d*_1_.*";                            // 匹配首页
    public Map<String, ClassificationItemBean>          mCache = new HashMap<String, ClassificationItemBean>();         // 内存中的缓存
    public IDataBeanCache        mDataBeanCache;                                // 文件等持久化缓存

    public DataCache(IDataBeanCache dataBeanCache) {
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

        // Removal goes through the iterator because removing from a HashMap while iterating over
        // it throws ConcurrentModificationException.
        Iterator<Map.Entry<String, ClassificationItemBean>> iterator = mCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ClassificationItemBean> entry = iterator.next();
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
     * 取首页缓存，递归收集子分类
     */
    public PageDataBean getHomePage(String key, PageDataBean b) {
        // 先查内存缓存，不存在就读持久化缓存
        ClassificationItemBean bean_first = getCache(key);
        // A key found in neither level leaves b unchanged.
        if (null != bean_first) {
            int access = 0;
            int itp = 0;
            int npage = 0;
            // If the key cannot be parsed, access, itp and npage stay 0, and child keys are built
            // with those zeros.
            ProtocolManager.CacheKeyBean parseCacheKey = ProtocolManager.parseCacheKey(key);
            if (null != parseCacheKey) {
                access = parseCacheKey.getAccess();
                itp = parseCacheKey.getItp();
                npage = parseCacheKey.getPageID();
            }
            // Only the call that sees the counter at 1 sets the type and page id. Every visit then
            // raises the counter, so nested calls skip this branch.
            if (b.getRecursion() == 1) {
                b.setTypeId(bean_first.getTypeID());
                b.setPageId(npage);
            }
            b.setRecursion(b.getRecursion() + 1);
            if (bean_first.isCacheClassificationInfoBean()) {
                // Child keys reuse the parent's page, access and itp and change only the type ID.
                // Children are added before their parent, so the starting bean ends up last in the
                // page.
                for (int j = 0; j < bean_first.mClassificationInfoBeanList.size(); j++) {
                    ClassificationInfoBean info_bean = bean_first.mClassificationInfoBeanList
                            .get(j);
                    if (null != info_bean) {
                        String cachekey = ProtocolManager.getCacheKey(info_bean.getTypeID(),
                                npage, access, itp);
                        getHomePage(cachekey, b);
                    }
                }
            }
            b.addClassificationItem(bean_first);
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
    public ClassificationItemBean getCache(String key) {
        ClassificationItemBean bean = mCache.get(key);

        // A miss also stores the store's result when it is null. isCached then returns true for a
        // key whose value is null, and later lookups try the store again.
        if (null == bean) {
            bean = mDataBeanCache.loadDataBean(key);
            mCache.put(key, bean);
        }

        return bean;
    }

    @Override
    public void saveCache(String key, ClassificationItemBean data) {
        // 缓存,内存和文件都写
        mCache.put(key, data);
        // The store's boolean result is ignored, so a failed file write still leaves the entry in
        // memory.
        mDataBeanCache.saveDataBean(key, data);
    }

}
