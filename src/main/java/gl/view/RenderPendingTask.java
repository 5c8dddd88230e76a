package gl.view;

import com.go.gl.view.GLContentView;

/**
 * RenderPendingTask retries every 4ms until the render request is accepted.
 */
public class RenderPendingTask implements Runnable {

    public final GLContentView view;

    public RenderPendingTask(GLContentView view) {
        this.view = view;
    }

    /**
     * 尝试开启对应的{@link GLContentView}重绘.
     */
    @Override
    public void run() {
        // Once rendering is disabled, retrying stops for good.
        if (!GLContentView.isRenderEnabled(view)) {
            return;
        }

        // A refused request re-posts this same task after 4 ms and keeps doing so until it is
        // accepted.
        if (!GLContentView.requestRender(view)) {
            view.postDelayed(this, 4L);
        }
    }
}
