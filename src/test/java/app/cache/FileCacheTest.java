/*
 * Exercises DelegatingCache over a FileCache rooted in the app's cache directory. Its
 * callback-style async save and load are turned into CompletableFutures so the test thread can
 * block on them. The shared callback completes its future with the bytes on finish and
 * exceptionally on failure, so a failed load reaches the test as an ExecutionException.
 */
package app.cache;

import app.cache.async.FileCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The file cache behind DelegatingCache: async saves and loads and their callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Test
    public void savedBytesLoadBack() throws Exception {
        DelegatingCache cache = cache();
        CompletableFuture<byte[]> saved = new CompletableFuture<>();
        cache.saveCacheAsync("weather_1", "sunny".getBytes(), callback(saved));
        // Waiting for the save's callback before loading keeps the load from racing the write; get
        // also throws if no callback arrives within 5 s.
        saved.get(5, TimeUnit.SECONDS);

        CompletableFuture<byte[]> loaded = new CompletableFuture<>();
        cache.loadCacheAsync("weather_1", callback(loaded));

        assertEquals("sunny", new String(loaded.get(5, TimeUnit.SECONDS)));
        assertTrue(cache.isCacheExist("weather_1"));
        // A fresh entry must exist and must not yet be out of date right after the save.
        assertFalse(cache.isCacheOutDate("weather_1"));
    }

    @Test
    public void missingKeyEndsInException() throws Exception {
        CompletableFuture<byte[]> loaded = new CompletableFuture<>();
        cache().loadCacheAsync("weather_2", callback(loaded));

        try {
            loaded.get(5, TimeUnit.SECONDS);
            // This line is reached only if get returned, that is, if the callback reported data
            // for a key that was never saved.
            throw new AssertionError("loaded a missing key");
        } catch (java.util.concurrent.ExecutionException e) {
            // completeExceptionally keeps the callback's exception as the cause, so the error for
            // the absent file shows up here.
            assertTrue(e.getCause() instanceof FileNotFoundException);
        }
    }

    private static DelegatingCache cache() {
        return new DelegatingCache(new FileCache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "weather").getPath()));
    }

    private static CacheCallback callback(final CompletableFuture<byte[]> result) {
        return new AbstractCacheCallback() {
            @Override
            public String getKey() {
                return "test";
            }

            @Override
            public void onFinish(CacheStore cache, byte[] data, Object source, Object target) {
                result.complete(data);
            }

            @Override
            public void onException(CacheStore cache, Exception e, Object source, Object target) {
                result.completeExceptionally(e);
            }
        };
    }
}
