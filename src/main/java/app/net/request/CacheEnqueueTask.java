/*
 * Runnable that puts one request onto the queue returned by RequestQueue.getQueue; if the blocking
 * put is interrupted, the request is not enqueued and the thread's interrupt flag is restored.
 */
package app.net.request;

public class CacheEnqueueTask implements Runnable {
    public final RequestQueue queue;
    public final Request request;

    public CacheEnqueueTask(RequestQueue queue, Request request) {
        this.queue = queue;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            RequestQueue.getQueue(queue).put(request);
        } catch (InterruptedException e) {
            // Not much we can do about this.
            Thread.currentThread().interrupt();
        }
    }
}
