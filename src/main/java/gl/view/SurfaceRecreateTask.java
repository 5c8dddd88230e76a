/*
 * Runnable that has the view's surface owner recreate its surface view, skipping the call when no
 * owner is set.
 */
package gl.view;

import com.go.gl.view.GLContentView;

/**
 * 如果存在{@link GLContentView.SurfaceViewOwner},调用其{@link GLContentView.SurfaceViewOwner#reCreateSurfaceView()}.
 */
public class SurfaceRecreateTask implements Runnable {

    public final GLContentView view;

    public SurfaceRecreateTask(GLContentView view) {
        this.view = view;
    }

    @Override
    public void run()
    {
        // Copied to a local so the owner checked is the one called.
        GLContentView.SurfaceViewOwner owner = view.mSurfaceViewOwner;
        if(null != owner) {
            owner.reCreateSurfaceView();
        }
    }
}
