/*
 * Groups several motion filters so they run under one AnimatorSet and combine into one
 * transformation. addMotionFilter records each filter both in the list and in the animator set,
 * and ORs its capability flags into the set's own flags. start, reverse and relativeReverse mark
 * the set for initialization, and the next initializeIfNeeded passes the sizes to every child
 * once. getTransformation composes the children's results into the caller's object through one
 * shared scratch Transformation3D, while a separately cached transformation and its lazily built
 * inverse serve getInverseTransformation.
 */
package com.go.gl.animator.motionfilter;

import com.go.gl.animation.Transformation3D;
import com.go.gl.animator.AnimatorSet;
import com.go.gl.animator.ValueAnimator;

import java.util.ArrayList;

public class MotionFilterSet implements MotionFilter {

    public Transformation3D transformation;
    public Transformation3D inverseTransformation;
    public boolean inverseDirty;

    public boolean changesTransformationMatrix;
    public boolean changesBounds;
    public boolean changesAlpha;

    public boolean mNeedInitialize;

    public AnimatorSet animatorSet = new AnimatorSet();

    public ArrayList<MotionFilter> filters = new ArrayList<MotionFilter>();
    public Transformation3D tempTransformation = new Transformation3D();

    /**
     * The flags only accumulate: once any added filter changes the matrix, bounds or alpha, the
     * set keeps reporting it.
     */
    public void addMotionFilter(ValueAnimator motionFilter) {
        changesTransformationMatrix |= motionFilter.willChangeTransformationMatrix();
        changesBounds |= motionFilter.willChangeBounds();
        changesAlpha |= motionFilter.hasAlpha();
        animatorSet.play(motionFilter);

        filters.add(motionFilter);
    }

    @Override
    public void cancel() {
        animatorSet.cancel();
    }

    @Override
    public void cleanup() {
        // Both references are nulled afterwards, and the null checks make a second cleanup do
        // nothing.
        if (animatorSet != null) {
            animatorSet.cleanup();
            animatorSet = null;
        }

        if (filters != null) {
            filters.clear();
            filters = null;
        }
    }

    @Override
    public Transformation3D getInverseTransformation() {
        // The inverse is created on first request and flagged dirty so it is computed at once;
        // after that it is recomputed only when setInverseTransformationDirty has set the flag.
        if (inverseTransformation == null) {
            inverseTransformation = new Transformation3D();
            inverseDirty = true;
        }
        if (inverseDirty) {
            inverseDirty = false;
            // Inverts the cached transformation field, not a fresh composition of the filters.
            getTransformation().invert(inverseTransformation);
        }
        return inverseTransformation;
    }

    @Override
    public void getTransformation(Transformation3D outTransformation) {
        // Walks the list from the last added filter to the first; tempTransformation is cleared
        // before each filter writes into it so nothing from the previous filter carries over,
        // while outTransformation is not cleared and keeps what the caller put in.
        for (int i = filters.size() - 1; i >= 0; i--) {
            MotionFilter filter = filters.get(i);
            tempTransformation.clear();
            filter.getTransformation(tempTransformation);

            outTransformation.compose(tempTransformation);
        }
    }

    @Override
    public boolean hasAlpha() {
        return changesAlpha;
    }

    @Override
    public void initializeIfNeeded(int parentWidth, int parentHeight, int width, int height) {
        if (mNeedInitialize) {
            mNeedInitialize = false;

            for (int i = filters.size() - 1; i >= 0; i--) {
                MotionFilter filter = filters.get(i);
                filter.initializeIfNeeded(parentWidth, parentHeight, width, height);
            }
        }
    }

    @Override
    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    @Override
    public void relativeReverse() {
        mNeedInitialize = true;
        animatorSet.relativeReverse();
    }

    @Override
    public void reverse() {
        mNeedInitialize = true;
        animatorSet.reverse();
    }

    @Override
    public void setInverseTransformationDirty() {
        // The OR keeps an existing dirty flag, and a set with no matrix-changing filter never
        // becomes dirty here.
        inverseDirty |= changesTransformationMatrix;
    }

    @Override
    public void start() {
        mNeedInitialize = true;
        animatorSet.start();
    }

    @Override
    public boolean willChangeBounds() {
        return changesBounds;
    }

    @Override
    public boolean willChangeTransformationMatrix() {
        return changesTransformationMatrix;
    }

    @Override
    public Transformation3D getTransformation() {
        if (transformation == null) {
            transformation = new Transformation3D();
        }
        return transformation;
    }
}
