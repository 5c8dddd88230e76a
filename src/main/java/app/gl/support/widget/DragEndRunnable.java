package app.gl.support.widget;

import com.go.gl.widget.GLDragView;

/**
 * Ends the drag of a {@link GLDragView}; posted when its finish animation ends.
 */
public class DragEndRunnable implements Runnable {
    public final GLDragView dragView;

    public DragEndRunnable(GLDragView dragView) {
        this.dragView = dragView;
    }

    @Override
    public void run() {
        dragView.finishDrag();
    }
}
