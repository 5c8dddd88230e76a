/*
 * Runnable that tells the surface owner OpenGL ES 2.0 is unsupported when run, so the notice can
 * be posted to another thread.
 */
package gl.view;

import com.go.gl.view.GLContentView;

/**
 * 通知{@link GLContentView.SurfaceViewOwner}不支持OpenGL ES2.0.
 */
public class GlesUnsupportedTask implements Runnable {

    public final GLContentView.FrameRenderer listener;
    public final GLContentView.SurfaceViewOwner owner;

    public GlesUnsupportedTask(GLContentView.FrameRenderer listener, GLContentView.SurfaceViewOwner owner) {
        this.listener = listener;
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handleGLES20UnsupportedError();
    }
}
