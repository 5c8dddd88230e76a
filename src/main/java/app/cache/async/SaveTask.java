/*
 * Runnable that performs a cache write by passing its key, name and bytes to saveSync; a failure
 * is printed and then forwarded to the cache's handler.
 */
package app.cache.async;

/**
 * 缓存存储任务
 */
public class SaveTask implements Runnable{
    public final CacheBase cache;
    public final String key;
    public final String name;
    public final byte[] data;

    public SaveTask(CacheBase cache, String key, String name, byte[] data) {
        this.cache = cache;
        this.key = key;
        this.name = name;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            cache.saveSync(key,name,data);
        } catch (Exception e) {
            // Unlike a failed load, a failed save does not clear the key's entry.
            e.printStackTrace();
            cache.handleException(key,e);
        }

    }
}
