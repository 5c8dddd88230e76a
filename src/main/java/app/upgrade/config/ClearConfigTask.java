/*
 * Runnable that, when run, drops the manager's activity reference and sends the config request
 * again through release.
 */
package app.upgrade.config;

public class ClearConfigTask implements Runnable {

    public final ConfigCallback callback;

    public ClearConfigTask(ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.release();
    }
}
