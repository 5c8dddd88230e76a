package lib.download.engine;

/**
 * Hears what happens to a DownloadTask. All calls come on the main thread, except blockComplete,
 * which runs on the worker thread once the file is in place, before completed.
 */
public abstract class DownloadListener {

    public abstract void pending(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void progress(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void paused(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void completed(DownloadTask task);

    public abstract void error(DownloadTask task, Throwable e);

    /** The same task (url and path) is already running. */
    public abstract void warn(DownloadTask task);

    /** A throw from here turns the outcome into error. */
    public void blockComplete(DownloadTask task) throws Throwable {
    }
}
