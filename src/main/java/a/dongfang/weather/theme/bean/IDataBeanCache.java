/*
 * Declares a keyed cache contract that saves, loads, checks and removes ClassificationItemBean and
 * ThemeBaseBean entries, with most operations returning a boolean.
 */
package a.dongfang.weather.theme.bean;

public interface IDataBeanCache {

    public boolean clean();

    public boolean isCache(String key);

    public ClassificationItemBean loadDataBean(String key);

    public ThemeBaseBean loadDataBeanForThemeBase(String key);

    public boolean removeDataBean(String key);

    public boolean saveDataBean(String key, ClassificationItemBean item);

    public boolean saveDataBean(String key, ThemeBaseBean base);
}
