/*
 * Downloads one url to one file path. The setters configure the task, start registers its id in
 * the client's running set and hands the task to the client's executor, and run does the HTTP
 * fetch with retries on the worker thread. Every listener call except blockComplete is posted to
 * the main handler. The id leaves the running set before the final completed or error is posted.
 */
package lib.download.engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.update.MainHandler;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file to fetch from a url to a path. The file is written beside the target as path.temp and
 * renamed when complete; a failed try is repeated up to the retry count.
 */
public class DownloadTask implements Runnable {

    public final DownloadClient mClient;
    public final String mUrl;
    public String mPath;
    public boolean mForceReDownload;
    public Object mTag;
    public int mRetryTimes;
    public DownloadListener mListener;
    public int mId;

    public DownloadTask(DownloadClient client, String url) {
        mClient = client;
        mUrl = url;
    }

    public DownloadTask setPath(String path) {
        mPath = path;
        return this;
    }

    /**
     * With false, a file already at the path counts as downloaded.
     */
    public DownloadTask setForceReDownload(boolean force) {
        mForceReDownload = force;
        return this;
    }

    public DownloadTask setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public DownloadTask setRetryTimes(int retryTimes) {
        mRetryTimes = retryTimes;
        return this;
    }

    public DownloadTask setListener(DownloadListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Queues the download and returns its id, made from the url and the path. If a task with the
     * same id is still running, the listener gets warn instead.
     */
    public int start() {
        // The id depends only on the url and the path, so the same pair always maps to the same
        // id.
        mId = (mUrl + "|" + mPath).hashCode();
        // Set.add returns false when the id is already present, so a duplicate start queues
        // nothing.
        if (!mClient.mRunningIds.add(mId)) {
            MainHandler.getHandler().post(() -> mListener.warn(this));
            return mId;
        }
        MainHandler.getHandler().post(() -> mListener.pending(this, 0, 0));
        mClient.mExecutor.execute(this);
        return mId;
    }

    @Override
    public void run() {
        Throwable failure = null;
        File file = new File(mPath);
        // An existing file without force skips the network; failure stays null, so blockComplete
        // and completed still run.
        if (mForceReDownload || !file.exists()) {
            // An IOException retries until attempt reaches mRetryTimes, so mRetryTimes 2 allows at
            // most three tries; a RuntimeException ends the loop at once.
            for (int attempt = 0; ; attempt++) {
                try {
                    download(file);
                    failure = null;
                    break;
                } catch (IOException e) {
                    failure = e;
                    if (attempt >= mRetryTimes) {
                        break;
                    }
                } catch (RuntimeException e) {
                    failure = e;
                    break;
                }
            }
        }
        if (failure == null) {
            try {
                mListener.blockComplete(this);
            } catch (Throwable t) {
                failure = t;
            }
        }
        // Freed before the result is posted, so the listener can start the same download again
        // from completed or error.
        mClient.mRunningIds.remove(mId);
        final Throwable error = failure;
        MainHandler.getHandler().post(() -> {
            if (error == null) {
                mListener.completed(this);
            } else {
                mListener.error(this, error);
            }
        });
    }

    private void download(File file) throws IOException {
        Request request = new Request.Builder().url(mUrl).build();
        try (Response response = mClient.mHttpClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download answered " + response.code());
            }
            // contentLength is -1 when the server sends no length, so total may be -1 in progress
            // calls.
            final int total = (int) body.contentLength();
            File temp = new File(mPath + ".temp");
            File parent = temp.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int soFar = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    final int done = soFar;
                    // Posts one progress call per buffer read, carrying the byte count so far.
                    MainHandler.getHandler().post(() -> mListener.progress(this, done, total));
                }
            }
            // The old file is removed first so that renaming the finished temp file does not run
            // into it.
            file.delete();
            if (!temp.renameTo(file)) {
                throw new IOException("can't move " + temp + " to " + file);
            }
        }
    }
}
