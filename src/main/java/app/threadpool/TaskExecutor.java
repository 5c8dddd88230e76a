/*
 * Base for executors that lazily obtain a ManagedPool from the subclass's createPool and submit
 * tasks to it. Tasks can optionally be wrapped in a TaskRunnable carrying a thread name and
 * priority. createHook returns a ThreadSetupHook that reads those values.
 */
package app.threadpool;

public abstract class TaskExecutor {

    public ManagedPool pool;
    public byte[] lock = new byte[0];

    public abstract ManagedPool createPool();

    public ManagedPool.ExecutionHook createHook() {
        return new ThreadSetupHook(this);
    }

    // Lazily creates the pool on first use, then hands the task to it
    public void submit(Runnable task) {
        if(pool == null) {
            synchronized (lock) {
                // The second check under the lock ensures createPool runs once even if several
                // threads see null first.
                if(pool == null) {
                    pool = createPool();
                }
            }
        }
        pool.execute(task);
    }

    public void executeNamed(Runnable task, String name) {
        // Takes the calling thread's current priority as the task priority.
        executeWithPriority(task, name, Thread.currentThread().getPriority());
    }

    public void executeWithPriority(Runnable task, String name, int priority) {
        TaskRunnable tr = new TaskRunnable(task);
        tr.name = name;
        tr.priority = priority;
        submit(tr);
    }

    public void remove(Runnable task) {
        if(pool != null) {
            pool.remove(task);
        }
    }

    public static class TaskRunnable implements Runnable {
        public String name;
        public int priority = Thread.NORM_PRIORITY;
        public Runnable task;

        public TaskRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }

    }
}
