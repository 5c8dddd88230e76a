/*
 * Runnable that clears the handler's weak reference to its content view and, when a surface
 * recreation is pending, clears that flag and has the view's surface owner recreate the surface
 * view.
 */
package gl.view;

import com.go.gl.view.GLContentView;

/**
 * 释放对{@link GLContentView}的弱引用,必要时重建SurfaceView.
 */
public class WeakViewReleaseTask implements Runnable {

    public WeakViewReleaseTask(GLContentView.GLThreadExceptionHandler handler) {
        holder = handler;
    }

    @Override
    public void run() {
        GLContentView glcontentview = holder.viewReference.get();
        if (glcontentview != null) {
            holder.viewReference.clear();
            // The reference is cleared even when no recreation is pending; if the view was already
            // collected, nothing happens and the pending flag stays set.
            if (!holder.recreatePending) {
                return;
            }
            holder.recreatePending = false;
            GLContentView.SurfaceViewOwner owner = glcontentview.mSurfaceViewOwner;
            if(null != owner) {
                owner.reCreateSurfaceView();
            }
        }
    }

    public final GLContentView.GLThreadExceptionHandler holder;
}
