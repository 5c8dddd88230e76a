package gl.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A Renderer that forwards all calls to a delegate which can be switched at
 * run time. Calls are ignored while no delegate is set.
 */
public class DelegatingRenderer implements GLSurfaceView.Renderer{
    /**
     * Swappable at any time; a null delegate makes every callback do nothing.
     */
    public GLSurfaceView.Renderer delegate;

    public void setDelegate(final GLSurfaceView.Renderer delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDrawFrame(final GL10 gl) {
        // Reading the field once means a setDelegate(null) between the check and the call cannot
        // cause a NullPointerException.
        final GLSurfaceView.Renderer renderer = delegate;
        if (renderer != null) {
            renderer.onDrawFrame(gl);
        }
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width,
                                 final int height) {
        final GLSurfaceView.Renderer renderer = delegate;
        if (renderer != null) {
            renderer.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        final GLSurfaceView.Renderer renderer = delegate;
        // A delegate set after this call never receives onSurfaceCreated for the current surface.
        if (renderer != null) {
            renderer.onSurfaceCreated(gl, config);
        }
    }

}
