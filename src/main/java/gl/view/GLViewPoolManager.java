/*
 * Pool callbacks for invalidate runnables: newInstance builds fresh ones, while the acquire and
 * release hooks do nothing, so reused objects keep whatever state they last held.
 */
package gl.view;

import com.go.gl.util.PoolableManager;
import com.go.gl.view.GLView;

public class GLViewPoolManager implements PoolableManager<GLView.AttachInfo.InvalidateRunnable> {

    @Override
    public void onAcquired(GLView.AttachInfo.InvalidateRunnable element) {

    }

    @Override
    public void onReleased(GLView.AttachInfo.InvalidateRunnable element) {

    }

    @Override
    public GLView.AttachInfo.InvalidateRunnable newInstance() {
        return new GLView.AttachInfo.InvalidateRunnable();
    }

}
