/*
 * Carries the module id, page and VIP flag of one module query.
 */
package a.dongfang.weather.theme.bean;

/**
 * Parameters of a store module query. The page starts at 1, the first page.
 */
public class ModuleRequestParam {

    public long mModuleId;
    public int mPageId = 1;
    public int mShowVip;

    /**
     * Leaves module id 0, page 1 and show-VIP 0 until the setters run.
     */
    public ModuleRequestParam() {
    }

    /**
     * Show-VIP stays 0 here; the three-argument form delegates to this one and then sets it.
     */
    public ModuleRequestParam(long moduleId, int pageId) {
        mModuleId = moduleId;
        mPageId = pageId;
    }

    public ModuleRequestParam(long moduleId, int pageId, int showVip) {
        this(moduleId, pageId);
        mShowVip = showVip;
    }

    public long getModuleId() {
        return mModuleId;
    }

    public void setModuleId(long moduleId) {
        mModuleId = moduleId;
    }

    public int getPageId() {
        return mPageId;
    }

    public void setPageId(int pageId) {
        mPageId = pageId;
    }

    public void setShowVip(int showVip) {
        mShowVip = showVip;
    }
}
