/*
 * Gives empty bodies for every event method of CacheCallback, so a subclass overrides only the
 * events it needs; getKey stays abstract and each subclass must supply it.
 */
package app.cache;

public abstract class AbstractCacheCallback implements CacheCallback {

    public AbstractCacheCallback() {}

    @Override
    public void onException(CacheStore cache, Exception e, Object source, Object target) {}

    @Override
    public void onFinish(CacheStore cache, byte[] data, Object source, Object target) {}

    @Override
    public void onProgress(CacheStore cache, Object source, Object target) {}

    @Override
    public void onStart(CacheStore cache, Object source, Object target) {}

    @Override
    public void onWait(CacheStore cache, Object source, Object target) {}
}
