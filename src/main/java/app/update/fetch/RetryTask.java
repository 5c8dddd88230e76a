/*
 * Main-thread runnable that repeats the owning receiver's fetcher request through retry().
 */
package app.update.fetch;

public class RetryTask implements Runnable {

    public final RetryReceiver receiver;

    public RetryTask(RetryReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.fetcher.retry();
    }

}
