/*
 * Measures each non-GONE child against the parent's own specs and sizes itself to the largest
 * child width and height, then places every such child at the origin at its measured size. For
 * example, children of 100x40 and 60x80 give 100x80 before resolveSize.
 */
package com.go.gl.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stacks its children at its top left corner; it is as big as its biggest child.
 */
public class GLFrameLayout extends GLViewGroup {

    public GLFrameLayout(Context context) {
        super(context);
    }

    public GLFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // GONE children are neither measured nor counted, so with none visible the wanted size
        // stays 0x0.
        for (int i = 0; i < getChildCount(); i++) {
            final GLView child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // resolveSize reconciles the largest child size with what the parent's spec allows.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            final GLView child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // left, top, right and bottom are not used, so no padding, margins or gravity
                // shift a child from 0,0.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }
}
