/*
 * Container in the GL view tree. The order of mChildren is the drawing order and, reversed, the
 * hit-testing order. Adding or removing a child sets or clears its parent, attaches or detaches it
 * when this group is attached, and requests layout and a redraw. A DOWN routes a touch gesture to
 * one child, kept in mTouchTarget, which then gets the rest of the gesture in its own coordinates.
 * The static measure helpers follow Android's MeasureSpec rules for subclasses that lay out
 * children.
 */
package com.go.gl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import com.go.gl.graphics.GLCanvas;

import java.util.ArrayList;

/**
 * A {@link GLView} that holds child views, drawn in order (the last on top) and offered touch
 * events from the top.
 */
public class GLViewGroup extends GLView implements GLViewParent {

    /**
     * How big a child wants to be: a size in pixels, MATCH_PARENT or WRAP_CONTENT.
     */
    public static class LayoutParams {
        /**
         * Both values are negative, so any size of 0 or more counts as exact pixels.
         */
        public static final int MATCH_PARENT = -1;
        public static final int WRAP_CONTENT = -2;
        public static final int[] ATTRS = { android.R.attr.layout_width, android.R.attr.layout_height };

        public int width;
        public int height;

        public LayoutParams(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            // A missing width or height defaults to WRAP_CONTENT, and the TypedArray is recycled
            // once read.
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            width = a.getLayoutDimension(0, WRAP_CONTENT);
            height = a.getLayoutDimension(1, WRAP_CONTENT);
            a.recycle();
        }
    }

    public final ArrayList<GLView> mChildren = new ArrayList<GLView>();
    /**
     * Child that took the current gesture's DOWN; it is null when no child took it.
     */
    public GLView mTouchTarget;

    public GLViewGroup(Context context) {
        super(context);
    }

    public GLViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public GLView getChildAt(int index) {
        return mChildren.get(index);
    }

    public void addView(GLView child) {
        // Keeps params the child already has, so re-adding a removed view preserves its rules and
        // size.
        addView(child, child.mLayoutParams != null ? child.mLayoutParams : generateDefaultLayoutParams());
    }

    public void addView(GLView child, LayoutParams params) {
        // A view belongs to one group at a time and must be removed before it is added elsewhere.
        if (child.mParent != null) {
            throw new IllegalStateException("The view already has a parent.");
        }
        child.mLayoutParams = params;
        child.mParent = this;
        mChildren.add(child);
        if (mAttachInfo != null) {
            child.dispatchAttachedToWindow(mAttachInfo);
        }
        requestLayout();
        invalidate();
    }

    public void removeView(GLView child) {
        if (mChildren.remove(child)) {
            // Cleared so the rest of the gesture is not sent to a removed view.
            if (mTouchTarget == child) {
                mTouchTarget = null;
            }
            if (mAttachInfo != null) {
                // Detaching runs while mParent is still set, and only if this group is attached.
                child.dispatchDetachedFromWindow();
            }
            child.mParent = null;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void bringChildToFront(GLView child) {
        if (mChildren.remove(child)) {
            // Moving the child to the end draws it last and makes it the first one hit-tested.
            mChildren.add(child);
            invalidate();
        }
    }

    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Measures child within the parent's specs, after the given space already used.
     */
    protected void measureChild(GLView child, int widthMeasureSpec, int usedWidth, int heightMeasureSpec, int usedHeight) {
        final LayoutParams lp = child.mLayoutParams;
        child.measure(getChildMeasureSpec(widthMeasureSpec, usedWidth, lp.width),
                getChildMeasureSpec(heightMeasureSpec, usedHeight, lp.height));
    }

    /**
     * The spec for a child that asks for childDimension, like ViewGroup.getChildMeasureSpec.
     */
    public static int getChildMeasureSpec(int spec, int used, int childDimension) {
        final int mode = MeasureSpec.getMode(spec);
        // Example: a parent at AT_MOST 500 with 100 used leaves 400. WRAP_CONTENT gives AT_MOST
        // 400, MATCH_PARENT gives 400 in the parent's mode, and 120 gives EXACTLY 120. Space used
        // beyond the size clamps to 0.
        final int size = Math.max(0, MeasureSpec.getSize(spec) - used);
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        // Under UNSPECIFIED, a non-exact child gets no limit and size 0.
        if (mode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        if (childDimension == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(size, mode);
        }
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    /**
     * The size for content of the given size under spec, like View.resolveSize.
     */
    public static int resolveSize(int size, int spec) {
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                return MeasureSpec.getSize(spec);
            case MeasureSpec.AT_MOST:
                // Example: content of 400 under AT_MOST 300 gives 300; under UNSPECIFIED it gives
                // 400.
                return Math.min(size, MeasureSpec.getSize(spec));
            default:
                return size;
        }
    }

    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        // Read once, so all children draw with the same frame time.
        final long drawingTime = getDrawingTime();
        for (int i = 0; i < mChildren.size(); i++) {
            final GLView child = mChildren.get(i);
            if (child.mVisibility == VISIBLE) {
                drawChild(canvas, child, drawingTime);
            }
        }
    }

    /**
     * Draws child at its position in this group.
     */
    protected void drawChild(GLCanvas canvas, GLView child, long drawingTime) {
        // Restoring the save count undoes the translation, so each child starts from this group's
        // origin.
        final int saveCount = canvas.save();
        canvas.translate(child.mLeft, child.mTop);
        child.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Gives the event to the topmost visible child under a DOWN, and the rest of that gesture to
     * the same child; without one, this view handles it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture drops the old target even if no child takes this one.
            mTouchTarget = null;
            final float x = event.getX();
            final float y = event.getY();
            for (int i = mChildren.size() - 1; i >= 0; i--) {
                final GLView child = mChildren.get(i);
                // Hit-tests in this group's coordinates, with left and top inclusive and right and
                // bottom exclusive. A child that returns false lets lower children try.
                if (child.mVisibility == VISIBLE && x >= child.mLeft && x < child.mRight
                        && y >= child.mTop && y < child.mBottom && dispatchToChild(child, event)) {
                    mTouchTarget = child;
                    return true;
                }
            }
        } else if (mTouchTarget != null) {
            // After a DOWN, events go to the target even outside its bounds, and UP or CANCEL ends
            // the gesture.
            final boolean handled = dispatchToChild(mTouchTarget, event);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchTarget = null;
            }
            return handled;
        }
        // Reached for a DOWN that no child took, or for later events with no target; this group's
        // own delegate and onTouchEvent get them.
        return super.dispatchTouchEvent(event);
    }

    public final boolean dispatchToChild(GLView child, MotionEvent event) {
        // Shifts the event into the child's coordinates and back, so the caller sees it unchanged.
        event.offsetLocation(-child.mLeft, -child.mTop);
        final boolean handled = child.dispatchTouchEvent(event);
        event.offsetLocation(child.mLeft, child.mTop);
        return handled;
    }

    @Override
    public void dispatchAttachedToWindow(AttachInfo info) {
        // The group attaches first and its children after; detaching runs in reverse, children
        // before the group.
        super.dispatchAttachedToWindow(info);
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).dispatchAttachedToWindow(info);
        }
    }

    @Override
    public void dispatchDetachedFromWindow() {
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).dispatchDetachedFromWindow();
        }
        super.dispatchDetachedFromWindow();
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // Frees this view's cache, then each child's, recursively down the tree.
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).cleanup();
        }
    }
}
