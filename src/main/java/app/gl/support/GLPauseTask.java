/*
 * Clears the activity's pending-pause flag and then pauses its surface view, if one exists, on
 * whichever thread runs this task.
 */
package app.gl.support;

import com.go.gl.GLActivity;

public class GLPauseTask implements Runnable {
    public final GLActivity activity;

    public GLPauseTask(GLActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.mNeedPause = false;
        if (this.activity.mGLSurfaceView != null) {
            this.activity.mGLSurfaceView.onPause();
        }
    }
}
