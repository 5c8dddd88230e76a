package com.go.gl.animator.motionfilter;

import com.go.gl.animation.Transformation3D;

/**
 * An animated transformation of a view: the view asks it for its transformation every frame.
 */
public interface MotionFilter {

    void start();

    void cancel();

    void cleanup();

    void reverse();

    void relativeReverse();

    boolean isRunning();

    /**
     * Writes this filter's current transformation into out.
     */
    void getTransformation(Transformation3D out);

    Transformation3D getTransformation();

    Transformation3D getInverseTransformation();

    void setInverseTransformationDirty();

    /**
     * Resolves sizes that depend on the view and its parent, once after each start or reverse.
     */
    void initializeIfNeeded(int parentWidth, int parentHeight, int width, int height);

    boolean hasAlpha();

    boolean willChangeBounds();

    boolean willChangeTransformationMatrix();
}
