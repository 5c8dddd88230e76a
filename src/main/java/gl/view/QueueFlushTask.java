/*
 * Drains the view's runnable queue when run, passing the view's stored processor to the queue's
 * process method.
 */
package gl.view;

import com.go.gl.view.GLContentView;

/**
 * 队列清理任务的Runnable包装,用于处理{@link GLContentView#mRunnableQueue}中的对象.
 */
public class QueueFlushTask implements Runnable {

    public final GLContentView view;

    public QueueFlushTask(GLContentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.mRunnableQueue.process(view.mPostProcessor);
    }
}
