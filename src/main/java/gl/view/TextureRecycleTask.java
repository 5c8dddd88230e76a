/*
 * Runnable that does one round of deferred GL housekeeping: it handles loaded textures, runs
 * pending runnables, then recycles textures and bitmaps.
 */
package gl.view;

import com.go.gl.graphics.BitmapRecycler;
import com.go.gl.graphics.Texture;
import com.go.gl.graphics.TextureRecycler;
import com.go.gl.view.GLContentView;

/**
 * 处理需要回收的Texture与Bitmap
 */
public class TextureRecycleTask implements Runnable{

    public final GLContentView view;

    public TextureRecycleTask(GLContentView view) {
        this.view = view;
    }

    /**
     * 每一次执行后,都检查是否还有等待回收的对象,如果还有,就再安排一轮回收.
     */
    @Override
    public void run() {
        view.mNotifyRunning = false;

        Texture.processLoadedTextures();
        GLContentView.getPendingRunnables().process(GLContentView.getPendingRunnableProcessor());
        TextureRecycler.doRecycle();
        BitmapRecycler.doRecycle();

        // Schedule the next round if there's more to do
        if (TextureRecycler.needToDoRecycle() || BitmapRecycler.needToDoRecycle()) {
            // If either recycler still reports work after this round, another round is scheduled,
            // so the task repeats until both report none.
            GLContentView.scheduleRecycle(view);
        }
    }
}
