/*
 * Runnable that applies touch-area expansion for a target view using a stored bounds rectangle, so
 * the work can be posted and run later.
 */
package gl.view;

import android.graphics.Rect;

import com.go.gl.view.GLView;
import com.go.gl.view.TouchDelegate;

/**
 * 执行{@link TouchDelegate}的扩边逻辑,我们设计为Runnable形式去执行.
 */
public class TouchDelegateTask implements Runnable {

    /**
     * 触屏扩边结构
     */
    public final Rect bounds;
    /**
     * 目标生效View
     */
    public final GLView target;

    public TouchDelegateTask(Rect bounds, GLView target) {
        this.bounds = bounds;
        this.target = target;
    }

    @Override
    public void run() {
        // The rectangle is the one passed to the constructor; this task keeps a reference and
        // makes no copy.
        TouchDelegate.expandTouchArea(bounds, target);
    }
}
