/*
 * Runnable that re-issues the owning receiver's fetcher request once it is posted to the main
 * handler.
 */
package app.daemon.config;

public class ConfigTask implements Runnable {

    public final ConfigReceiver receiver;

    public ConfigTask(ConfigReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.fetcher.requestConfig();
    }
}
