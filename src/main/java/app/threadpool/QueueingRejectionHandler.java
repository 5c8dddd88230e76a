package app.threadpool;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

// Keeps rejected tasks in the pool's pending queue so they can be resubmitted later
public class QueueingRejectionHandler implements RejectedExecutionHandler {

    public final ManagedPool pool;

    public QueueingRejectionHandler(ManagedPool pool) {
        this.pool = pool;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor exec) {
        // Uses the pool's lock, like drainPending and remove, so queue edits do not interleave.
        synchronized (ManagedPool.getLock(pool)) {
            // The pending queue is unbounded, so the offer always succeeds.
            ManagedPool.getPendingQueue(pool).offer(r);
        }
    }
}
