package a.dongfang.weather.theme.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One page of store data as the caches deliver it: the classification nodes by type id, or the
 * modules by module id, plus the tab modules (theme type to module id).
 */
public class PageDataBean {

    /**
     * Depth of the cache walk that fills this page; the walk starts at 1.
     */
    public int mRecursion = 1;
    public long mTypeId;
    public int mPageId;
    /**
     * 1 for classification data, 2 for module data.
     */
    public int mLastRequest;
    public final Map<Long, ClassificationItemBean> mOnlineData = new LinkedHashMap<Long, ClassificationItemBean>();
    public final Map<String, ThemeBaseBean> mDataForThemeBase = new LinkedHashMap<String, ThemeBaseBean>();
    public Map<String, Integer> mTabModules = new HashMap<String, Integer>();

    public int getRecursion() {
        return mRecursion;
    }

    public void setRecursion(int recursion) {
        mRecursion = recursion;
    }

    public long getTypeId() {
        return mTypeId;
    }

    public void setTypeId(long typeId) {
        mTypeId = typeId;
    }

    public void setPageId(int pageId) {
        mPageId = pageId;
    }

    public void addClassificationItem(ClassificationItemBean item) {
        mOnlineData.put(item.getTypeID(), item);
    }

    public ClassificationItemBean get(long typeId) {
        return mOnlineData.get(typeId);
    }

    public Map<Long, ClassificationItemBean> getmOnlineData() {
        return mOnlineData;
    }

    public void addThemeBaseBeanItemForThemeBase(ThemeBaseBean bean) {
        mDataForThemeBase.put(String.valueOf(bean.moduleId), bean);
    }

    public ThemeBaseBean getForThemeBase(int moduleId) {
        return mDataForThemeBase.get(String.valueOf(moduleId));
    }

    public Map<String, ThemeBaseBean> getDataForThemeBase() {
        return mDataForThemeBase;
    }

    public Map<String, Integer> getTabModules() {
        return mTabModules;
    }

    public void setTabModules(Map<String, Integer> tabModules) {
        if (tabModules != null) {
            mTabModules = tabModules;
        }
    }

    public void setLastRequest(int lastRequest) {
        mLastRequest = lastRequest;
    }

    public boolean isThemeBaseData() {
        return mLastRequest == 2;
    }
}
