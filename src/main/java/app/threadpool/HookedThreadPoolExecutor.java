/*
 * ThreadPoolExecutor that routes its per-task lifecycle calls to a ManagedPool.ExecutionHook:
 * beforeExecute runs on the worker thread just before each task, and afterExecute runs just after
 * it with any Throwable the task threw. ManagedPool builds it only when a hook is given, passing
 * itself as owner.
 */
package app.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HookedThreadPoolExecutor extends ThreadPoolExecutor {

    public final ManagedPool owner;
    public final ManagedPool.ExecutionHook hook;

    public HookedThreadPoolExecutor(ManagedPool owner, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler rejectedExecutionHandler, ManagedPool.ExecutionHook hook) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, rejectedExecutionHandler);
        this.owner = owner;
        this.hook = hook;
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        hook.afterExecute(r, t);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        hook.beforeExecute(t, r);
    }

}
