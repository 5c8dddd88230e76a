package gl.view;

import com.go.gl.util.FastQueue;
import com.go.gl.view.GLContentView;

/**
 * Posts each queued runnable to the {@link GLContentView}.
 */
public class PostProcessor implements FastQueue.Processor<Runnable> {

    public final GLContentView view;

    public PostProcessor(GLContentView view) {
        this.view = view;
    }

    /**
     * 把非空的过程对象投递到{@link GLContentView}.
     * @param object 需要执行的过程对象.
     */
    @Override
    public void process(Runnable object) {
        // Null entries are skipped; each runnable is posted to the view, not run inline here.
        if (object != null) {
            view.post(object);
        }
    }
}
