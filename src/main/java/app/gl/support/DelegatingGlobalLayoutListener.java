/*
 * Forwards a global layout callback to a settable delegate, then clears it, so each delegate that
 * is set runs at most once.
 */
package app.gl.support;

import android.view.ViewTreeObserver;

public class DelegatingGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public ViewTreeObserver.OnGlobalLayoutListener delegate;

    public void setDelegate(ViewTreeObserver.OnGlobalLayoutListener listener) {
        this.delegate = listener;
    }

    public void onGlobalLayout() {
        if (this.delegate != null) {
            this.delegate.onGlobalLayout();
            setDelegate(null);
        }
    }
}
