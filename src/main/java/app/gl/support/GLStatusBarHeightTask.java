package app.gl.support;

import android.graphics.Rect;

import com.go.gl.GLActivity;

public class GLStatusBarHeightTask implements Runnable {
    public final GLActivity activity;

    public GLStatusBarHeightTask(GLActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // While the visible frame still equals the whole display, wait for layout to settle,
        // then fall back to a 25dp status bar (or none when the window lays out in screen).
        if (rect.width() == GLActivity.sDefaultDisplayWidth && rect.height() == GLActivity.sDefaultDisplayHeight) {
            // Re-posts itself every 2 ms until 500 ms have passed since the last global layout.
            if (System.currentTimeMillis() - GLActivity.sOnGlobalLayoutTime <= 500) {
                this.activity.mHandler.postDelayed(this, 2);
                return;
            }
            boolean isLayoutInScreen = (this.activity.getWindow().getAttributes().flags & 256) == 256;
            if (isLayoutInScreen) {
                rect.top = 0;
                this.activity.initDefaultStatusBarHeight(rect.top);
                return;
            }
            // Fallback of 25dp in pixels, for example density 2.0 gives 50.
            rect.top = Math.round(this.activity.getResources().getDisplayMetrics().density * 25.0f);
        }
        // A top below -200 is treated as unusable and replaced by the same 25dp fallback.
        if (rect.top < -200) {
            rect.top = Math.round(this.activity.getResources().getDisplayMetrics().density * 25.0f);
        }
        this.activity.initDefaultStatusBarHeight(rect.top);
    }
}
