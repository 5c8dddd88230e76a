package com.go.gl.widget;

import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.math3d.Ray;
import com.go.gl.view.GLView;

/**
 * A drag source or drop target of a {@link GLDragView}. Positions are the touch point in the drag
 * view; the ray is the line of sight through it.
 */
public interface GLDragListener {

    /**
     * @return {@link GLDragView#MISS}, {@link GLDragView#HIT} or {@link GLDragView#PENDING}
     */
    int onCheckTouch(GLDragView dragView, float x, float y, Ray ray);

    void onDragEnter(GLDragView dragView);

    void onDragExit(GLDragView dragView);

    void onDragStart(GLDragView dragView);

    void onDragEnd(GLDragView dragView);

    /**
     * @return true to position the dragged view itself
     */
    boolean onDragMove(GLDragView dragView, float x, float y, Ray ray);

    /**
     * The drop on this target.
     *
     * @return true if accepted
     */
    boolean onDropTo(GLDragView dragView, float x, float y, Ray ray, GLDragListener source);

    /**
     * The drop of a drag started from this source.
     *
     * @return true if the source ends the drag itself (e.g. after an animation)
     */
    boolean onDropFrom(GLDragView dragView, float x, float y, Ray ray, GLDragListener target, boolean success);

    /**
     * @return true if the target has drawn the dragged view itself
     */
    boolean onDrawDraggedView(GLDragView dragView, GLCanvas canvas, GLView draggedView, Transformation3D transformation);

    /**
     * Called when the touch rests on this target for a long press.
     *
     * @return extra delay in ms before the next hover check
     */
    long onDragHover(GLDragView dragView, float x, float y, Ray ray);

    int getVisibility();
}
