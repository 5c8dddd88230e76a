/*
 * Listener for the events of an asynchronous cache load or save, each given the store plus a
 * source and target object; getKey supplies the entry key.
 */
package app.cache;

public interface CacheCallback {

    public String getKey();

    public void onException(CacheStore cache, Exception e, Object source, Object target);

    public void onFinish(CacheStore cache, byte[] data, Object source, Object target);

    public void onProgress(CacheStore cache, Object source, Object target);

    public void onStart(CacheStore cache, Object source, Object target);

    public void onWait(CacheStore query, Object source, Object target);
}
