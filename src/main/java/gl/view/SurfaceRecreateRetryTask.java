/*
 * Runnable that asks the view's surface owner to recreate its surface view, doing nothing when no
 * owner is set.
 */
package gl.view;

import com.go.gl.view.GLContentView;

/**
 * 如果存在{@link GLContentView.SurfaceViewOwner},调用其{@link GLContentView.SurfaceViewOwner#reCreateSurfaceView()}.
 * 同<code>SurfaceRecreateTask</code>.
 */
public class SurfaceRecreateRetryTask implements Runnable {

    public final GLContentView view;

    public SurfaceRecreateRetryTask(GLContentView view) {
        this.view = view;
    }

    @Override
    public void run()
    {
        // Read once into a local so the null check and the call use the same owner.
        GLContentView.SurfaceViewOwner owner = view.mSurfaceViewOwner;
        if(null != owner) {
            owner.reCreateSurfaceView();
        }
    }
}
