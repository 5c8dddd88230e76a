package lib.download.engine;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Downloads files over HTTP in this process. Each task runs on a worker thread; its listener
 * hears the outcome on the main thread.
 */
public class DownloadClient {

    public static DownloadClient sInstance;

    public final OkHttpClient mHttpClient = new OkHttpClient();
    public final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /** Ids of the tasks now running; a task with the same url and path is not started twice. */
    public final Set<Integer> mRunningIds = Collections.synchronizedSet(new HashSet<Integer>());

    public static synchronized DownloadClient getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadClient();
        }
        return sInstance;
    }

    public DownloadTask create(String url) {
        return new DownloadTask(this, url);
    }
}
