package app.cache.async;

import app.cache.CacheStore;

/**
 * A store that DelegatingCache can hand its calls to.
 */
public interface CacheBackend extends CacheStore {
}
