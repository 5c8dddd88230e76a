/*
 * ExecutionHook that renames the worker thread and sets its priority from each TaskRunnable before
 * it runs; any other runnable leaves the thread untouched.
 */
package app.threadpool;

public class ThreadSetupHook implements ManagedPool.ExecutionHook {

    public final TaskExecutor executor;

    public ThreadSetupHook(TaskExecutor executor){
        this.executor = executor;
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
    }

    // Applies the task's name and priority to the worker thread before it runs
    @Override
    public void beforeExecute(Thread thread, Runnable r) {
        if(r instanceof TaskExecutor.TaskRunnable) {
            TaskExecutor.TaskRunnable tr = (TaskExecutor.TaskRunnable)r;
            if(tr.name != null) {
                thread.setName(tr.name);
            }
            // Nothing restores these afterwards, so the worker keeps them until another
            // TaskRunnable changes them.
            thread.setPriority(tr.priority);
        }
    }
}
