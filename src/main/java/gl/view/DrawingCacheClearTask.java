/*
 * Runnable wrapper that frees one view's drawing cache when run, so the release can be posted to
 * whichever thread executes it.
 */
package gl.view;

import com.go.gl.view.GLView;

/**
 * 清理{@link GLView}的Drawing Cache数据.
 * @see GLView#destroyDrawingCache()
 */
public class DrawingCacheClearTask implements Runnable{

    public final GLView view;

    public DrawingCacheClearTask(GLView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.destroyDrawingCache();
    }
}
