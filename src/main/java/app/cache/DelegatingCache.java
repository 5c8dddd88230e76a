/*
 * Forwards every CacheStore call to a CacheBackend that setDelegate can swap at any time. While
 * the delegate is null, each call does nothing and queries return defaults: 0 for the last update
 * time and false for existence and staleness. A missing backend therefore looks the same as an
 * empty cache to callers.
 */
package app.cache;

import app.cache.async.CacheBackend;

public class DelegatingCache implements CacheStore, CacheMarker {

    public CacheBackend delegate;

    public DelegatingCache(CacheBackend backend) {
        setDelegate(backend);
    }

    public void setDelegate(CacheBackend backend) {
        this.delegate = backend;
    }

    @Override
    public void clearCache(String key) {
        if(delegate != null) {
            delegate.clearCache(key);
        }
    }

    @Override
    public long getCacheLastUpdateTime(String key) {
        if(delegate != null) {
            return delegate.getCacheLastUpdateTime(key);
        } else {
            return 0;
        }
    }

    @Override
    public boolean isCacheExist(String key) {
        if(delegate != null) {
            return delegate.isCacheExist(key);
        } else {
            return false;
        }
    }

    @Override
    public boolean isCacheOutDate(String key) {
        if(delegate != null) {
            return delegate.isCacheOutDate(key);
        } else {
            return false;
        }
    }

    @Override
    public void loadCacheAsync(String key, CacheCallback callback) {
        // Without a delegate the callback is never invoked, so a caller waiting for onFinish or
        // onException receives no event at all.
        if(delegate != null) {
            delegate.loadCacheAsync(key, callback);
        }
    }

    @Override
    public void saveCache(String key, byte[] data) {
        if(delegate != null) {
            delegate.saveCache(key, data);
        }
    }

    @Override
    public void saveCacheAsync(String key, byte[] data, CacheCallback callback) {
        if(delegate != null) {
            delegate.saveCacheAsync(key, data, callback);
        }
    }
}
