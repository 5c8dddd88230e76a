/*
 * Delivers the captured bitmap to the task's listener when one is set, then clears both fields on
 * the shared capture task.
 */
package app.gl.render;

import com.go.gl.graphics.GLFramebuffer;

public class BitmapCaptureTask implements Runnable {

    public final GLFramebuffer.CaptureTask task;

    public BitmapCaptureTask(GLFramebuffer.CaptureTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if(task.listener != null) {
            task.listener.onBitmapCaptured(task.bitmap);
        }
        // clean up references
        task.listener = null;
        task.bitmap = null;
    }
}
