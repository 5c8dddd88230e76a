/*
 * Lets a wrapper's pending runnable be executed through a posted task, reading the field at run
 * time rather than at construction.
 */
package gl.view;

import com.go.gl.view.GLViewWrapper;

/**
 * 执行{@link GLViewWrapper}中挂起的Runnable.
 */
public class WrapperRunTask implements Runnable {

    /**
     * 内部{@link GLViewWrapper}对象.
     */
    public final GLViewWrapper wrapper;

    public WrapperRunTask(GLViewWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        // 执行一次挂起的Runnable后将其清空
        if(null != wrapper.mPendingRunnable) {
            wrapper.mPendingRunnable.run();
            // Cleared only after run returns; if the runnable throws, it stays set and runs again
            // on the next call.
            wrapper.mPendingRunnable = null;
        }
    }
}
