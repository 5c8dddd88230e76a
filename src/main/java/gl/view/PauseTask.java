/*
 * Performs a pending pause at most once: the pausing flag is cleared before onPause, so repeat
 * runs do nothing.
 */
package gl.view;

import com.go.gl.view.GLContentView;

/**
 * 处理暂停动作
 */
public class PauseTask implements Runnable {

    public final GLContentView view;

    public PauseTask(GLContentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.mPausing) {
            view.mPausing = false;
            view.onPause();
        }
    }
}
