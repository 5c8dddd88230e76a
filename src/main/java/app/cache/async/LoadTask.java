/*
 * Runnable that performs a cache read on whatever thread runs it, by calling loadSync with its key
 * and name; any exception is logged, the key's entry is cleared, and then it is reported to the
 * cache.
 */
package app.cache.async;

import common.base.util.log.Logger;

/**
 * 缓存读取任务
 */
public class LoadTask implements Runnable {
    public final CacheBase cache;
    public final String key;
    public final String name;

    public LoadTask(CacheBase cache, String key, String name) {
        this.cache = cache;
        this.key = key;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            cache.loadSync(key, name);
        } catch (Exception e) {
            Logger.log("FileCacheImpl", "====loadCache has exception ");
            // Cleared before handleException runs, so the handler sees the entry already gone.
            cache.clearCache(key);
            cache.handleException(key,e);
        }
    }
}
