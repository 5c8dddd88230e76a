/*
 * Rethrows a stored runtime exception when run, so an error captured on one thread surfaces on the
 * thread that executes this task.
 */
package gl.view;

import com.go.gl.view.GLContentView;

/**
 * 提供{@link GLContentView.GLThreadExceptionHandler}的错误抛出的Runnable包装对象.
 * 用于抛出异常错误.
 */
public class ErrorThrowTask  implements Runnable {

    public final GLContentView.GLThreadExceptionHandler owner;
    public final RuntimeException error;

    public ErrorThrowTask(GLContentView.GLThreadExceptionHandler owner, RuntimeException e) {
        this.owner = owner;
        this.error = e;
    }

    @Override
    public void run() {
        // Throws the same instance, so its original stack trace is kept.
        throw error;
    }
}
