/*
 * Key-based byte cache contract: save, load asynchronously through a CacheCallback, clear, and
 * query existence, staleness and last update time.
 */
package app.cache;

public interface CacheStore {

    public void clearCache(String key);
    public long getCacheLastUpdateTime(String key);
    public boolean isCacheExist(String key);
    public boolean isCacheOutDate(String key);
    public void loadCacheAsync(String key, CacheCallback callback);
    public void saveCache(String key, byte[] source);
    public void saveCacheAsync(String key, byte[] source, CacheCallback callback);

}
