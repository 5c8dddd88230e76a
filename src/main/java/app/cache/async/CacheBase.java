package app.cache.async;

import app.cache.CacheCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One file per cache key under the cache folder; a file's modification time is the key's last
 * update. Async loads and saves run one after another on a worker thread, and their callbacks are
 * called there, not on the main thread.
 */
public abstract class CacheBase implements CacheBackend {

    public static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /**
     * Compression and encryption of the stored bytes; null means none.
     */
    public Object mCompress;
    public Object mEncrypt;

    public final String mFilePath;

    /**
     * Callback of the task running for each key; only the worker thread touches it.
     */
    public final HashMap<String, CacheCallback> mCallbacks = new HashMap<>();

    public CacheBase(String dir) {
        mFilePath = dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /**
     * The cache folder, ending with a separator.
     */
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public void clearCache(String key) {
        new File(mFilePath + key).delete();
    }

    @Override
    public long getCacheLastUpdateTime(String key) {
        return new File(mFilePath + key).lastModified();
    }

    @Override
    public boolean isCacheExist(String key) {
        return new File(mFilePath + key).exists();
    }

    /**
     * Missing or empty; subclasses add their own age limit.
     */
    @Override
    public boolean isCacheOutDate(String key) {
        File file = new File(mFilePath + key);
        return !file.exists() || file.length() == 0;
    }

    @Override
    public void loadCacheAsync(String key, CacheCallback callback) {
        execute(key, callback, new LoadTask(this, key, key));
    }

    @Override
    public void saveCache(String key, byte[] data) {
        try {
            write(key, data);
        } catch (Exception e) {
            handleException(key, e);
        }
    }

    @Override
    public void saveCacheAsync(String key, byte[] data, CacheCallback callback) {
        execute(key, callback, new SaveTask(this, key, key, data));
    }

    /**
     * Reads the file {@code name} and hands its bytes to the callback of {@code key}.
     */
    public void loadSync(String key, String name) throws Exception {
        byte[] data;
        try (InputStream in = new FileInputStream(mFilePath + name)) {
            data = new byte[(int) new File(mFilePath + name).length()];
            int read = 0;
            for (int n; read < data.length && (n = in.read(data, read, data.length - read)) > 0; ) {
                read += n;
            }
        }
        CacheCallback callback = mCallbacks.get(key);
        if (callback != null) {
            callback.onFinish(this, data, key, null);
        }
    }

    /**
     * Writes the file {@code name} and tells the callback of {@code key}.
     */
    public void saveSync(String key, String name, byte[] data) throws Exception {
        write(name, data);
        CacheCallback callback = mCallbacks.get(key);
        if (callback != null) {
            callback.onFinish(this, data, key, null);
        }
    }

    public void handleException(String key, Exception e) {
        CacheCallback callback = mCallbacks.get(key);
        if (callback != null) {
            callback.onException(this, e, key, null);
        }
    }

    public void write(String name, byte[] data) throws IOException {
        new File(mFilePath).mkdirs();
        try (OutputStream out = new FileOutputStream(mFilePath + name)) {
            out.write(data);
        }
    }

    public void execute(final String key, final CacheCallback callback, final Runnable task) {
        sExecutor.execute(() -> {
            mCallbacks.put(key, callback);
            try {
                task.run();
            } finally {
                mCallbacks.remove(key);
            }
        });
    }
}
