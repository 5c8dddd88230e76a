/*
 * Runs tasks on a ThreadPoolExecutor and retries overflow: tasks the executor rejects are placed
 * in the pool's pending queue by QueueingRejectionHandler. The first pool constructed starts one
 * shared scheduler that runs PoolMonitorTask every 1500 ms, resubmitting one pending task for each
 * pool that create registered by name. The per-pool lock guards pending across drain, removal and
 * rejection.
 */
package app.threadpool;

import android.os.Build;
import android.os.Process;

import java.util.Collection;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ManagedPool {

    /**
     * Filled only by create, so constructor-built pools are never drained by the monitor; a
     * repeated name replaces the earlier pool, which then drops out of monitoring.
     */
    public static HashMap<String,ManagedPool> pools = new HashMap<>();

    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    public static PoolMonitorTask monitor = null;
    public static ScheduledExecutorService scheduler = null;

    public ThreadPoolExecutor executor = null;
    public String poolName;
    public Queue<Runnable> pending = null;

    public static HashMap getPools() {
        return pools;
    }

    public static Object getLock(ManagedPool mp) {
        return mp.lock;
    }

    public static Queue getPendingQueue(ManagedPool mp) {
        return mp.pending;
    }

    public RejectedExecutionHandler rejectionHandler = null;
    public final void initRejectionHandler() {
        rejectionHandler = new QueueingRejectionHandler(this);
    }
    public Object lock = new Object();

    public ManagedPool() {
        // 4 core and 4 maximum threads, zero keep-alive, FIFO queue, no hook.
        this(4, 4, 0, keepAliveUnit, false, null);
    }

    public ManagedPool(int coreSize, int maxSize, long keepAliveTime, TimeUnit keepAliveUnit, boolean priority, ExecutionHook hook) {
        pending = new ConcurrentLinkedQueue();
        // A single shared monitor periodically resubmits rejected tasks of all named pools
        if(monitor == null) {
            monitor = new PoolMonitorTask();
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(monitor, 0, 1500, TimeUnit.MILLISECONDS);
        }
        initRejectionHandler();
        // For the FIFO queue 16 is the capacity: with core 4 and max 4, tasks 1 to 4 start
        // threads, 5 to 20 wait, and task 21 goes to pending. PriorityBlockingQueue only starts at
        // 16 and grows, so it never rejects for space and no thread beyond coreSize starts.
        BlockingQueue<Runnable> queue = (priority) ?
                new PriorityBlockingQueue<Runnable>(16) :
                new LinkedBlockingQueue<Runnable>(16);
        if(hook == null) {
            executor = new ThreadPoolExecutor(coreSize, maxSize, keepAliveTime, keepAliveUnit, queue, rejectionHandler);
        } else {
            executor = new HookedThreadPoolExecutor(this ,coreSize, maxSize, keepAliveTime, keepAliveUnit, queue, rejectionHandler, hook);
        }
    }

    public static void drainPool(ManagedPool mp) {
        mp.drainPending();
    }

    // Resubmits at most one previously rejected task
    public final void drainPending() {
        // If execute rejects the task again, the handler reenters this lock on the same thread and
        // puts the task back at the tail of pending.
        synchronized (lock) {
            if(hasPending()) {
                Runnable r = pending.poll();
                if(r != null) {
                    execute(r);
                }
            }
        }
    }

    public boolean hasPending() {
        return  !pending.isEmpty();
    }

    public static ManagedPool create(String name, int coreSize, int maxSize, long keepAliveTime, TimeUnit keepAliveUnit, boolean priority, ExecutionHook hook) {
        if(name == null || "".equals(name.trim())) {
            return null;
        }
        // Zero core threads is allowed but zero maximum is not; core 2 with max 1 returns null.
        if(coreSize < 0 || maxSize <= 0 || maxSize < coreSize || keepAliveTime < 0) {
            return null;
        }
        ManagedPool result = new ManagedPool(coreSize, maxSize, keepAliveTime, keepAliveUnit, priority, hook);
        result.poolName = name;
        synchronized (getPools()) {
            getPools().put(name, result);
        }
        return result;
    }

    public void execute(Runnable r) {
        if(r == null) {
            return;
        }
        executor.execute(r);
    }

    public void remove(Runnable r) {
        if(r == null) {
            return;
        }
        // A task can wait in pending or in the executor's queue, so both are searched; a task that
        // is already running keeps running.
        synchronized (lock) {
            if(pending.contains(r)) {
                pending.remove(r);
            }
        }
        executor.remove(r);
    }

    public void allowCoreTimeout(boolean value) {
        // Skipped on API level 8 and below.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            executor.allowCoreThreadTimeOut(value);
        }
    }

    private static class PoolMonitorTask implements Runnable {
        @Override
        public void run() {
            // Holding the registry lock for the whole pass keeps create from altering the map
            // mid-iteration.
            synchronized (getPools()) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                for (ManagedPool mp : (Collection<ManagedPool>) getPools().values()) {
                    drainPool(mp);
                }
            }
        }
    }

    public static interface ExecutionHook {
        public void afterExecute(Runnable r, Throwable t);
        public void beforeExecute(Thread thread, Runnable r);
    }

}
