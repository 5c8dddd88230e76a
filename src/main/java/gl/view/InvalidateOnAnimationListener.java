/*
 * Animator update listener that invalidates one view on every animation frame, so the view is
 * redrawn with each new animated value.
 */
package gl.view;

import com.go.gl.animator.ValueAnimator;
import com.go.gl.view.GLView;

/**
 * 在{@link ValueAnimator}每次更新时重绘对应的{@link GLView}.
 */
public class InvalidateOnAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final GLView view;

    public InvalidateOnAnimationListener(GLView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
