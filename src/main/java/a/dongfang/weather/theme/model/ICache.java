package a.dongfang.weather.theme.model;

/**
 * A cache of values by String key.
 */
public interface ICache<T> {

    void clearAll();

    /**
     * @param local also drop the persisted copy
     */
    void clearCache(String key, boolean local);

    boolean isCached(String key);

    T getCache(String key);

    void saveCache(String key, T data);
}
