/*
 * Hosts an android View inside a GL view tree. Measure and layout pass straight through to the
 * wrapped view, and onDraw paints it into an ARGB bitmap of this view's size, which a texture
 * drawable then draws on the GL canvas. The mViewDirty flag decides when that bitmap is painted
 * again. setView, a changed layout and updateView set it, and releaseDrawable, also run by
 * cleanup, drops the bitmap and the drawable.
 */
package com.go.gl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import gl.view.WrapperRunTask;

import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.BitmapRecycler;
import com.go.gl.graphics.BitmapTexture;
import com.go.gl.graphics.GLCanvas;

/**
 * Shows an android.view.View in a GL view tree: the view is measured and laid out with this one
 * and drawn into a bitmap that is drawn as a texture.
 */
public class GLViewWrapper extends GLView {
    public View mView;
    public Bitmap mBitmap;
    public BitmapGLDrawable mDrawable;
    /**
     * Starts true so the first onDraw paints the view; only onDraw clears it, right before
     * painting.
     */
    public boolean mViewDirty = true;
    /**
     * Run once on the UI thread by {@link #mRunTask}.
     */
    public Runnable mPendingRunnable;
    public final WrapperRunTask mRunTask = new WrapperRunTask(this);
    /**
     * Marks the bitmap stale and asks for a new frame; updateView hands it to mRunTask.
     */
    public final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            mViewDirty = true;
            invalidate();
        }
    };

    public GLViewWrapper(Context context) {
        super(context);
    }

    public GLViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(View view) {
        mView = view;
        mViewDirty = true;
        requestLayout();
    }

    public View getView() {
        return mView;
    }

    /**
     * Draws the wrapped view again on the next frame; may be called from any thread.
     */
    public void updateView() {
        mPendingRunnable = mUpdateRunnable;
        post(mRunTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The wrapped view gets the same specs, and its measured size becomes this view's size.
        mView.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mView.getMeasuredWidth(), mView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mView != null) {
            // Placed at the origin with this view's size, because it is drawn into a bitmap of
            // exactly that size; bounds 10,20,110,70 lay it out as 0,0,100,50.
            mView.layout(0, 0, right - left, bottom - top);
            mViewDirty |= changed;
        }
    }

    @Override
    protected void onDraw(GLCanvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        if (mView == null || width <= 0 || height <= 0) {
            return;
        }
        // A size change, say 200x100 to 200x120, drops the old texture and bitmap and makes new
        // ones, which then need painting.
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            releaseDrawable();
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mDrawable = new BitmapGLDrawable();
            mDrawable.setTexture(new BitmapTexture(mBitmap));
            mDrawable.setIntrinsicSize(width, height);
            mDrawable.setBounds(0, 0, width, height);
            mViewDirty = true;
        } else if (mViewDirty) {
            // The texture is uploaded again on its next bind.
            mDrawable.yield();
        }
        if (mViewDirty) {
            mViewDirty = false;
            // Erased first so transparent parts of the view keep no pixels of the previous paint;
            // the lock is on the bitmap itself.
            synchronized (mBitmap) {
                mBitmap.eraseColor(Color.TRANSPARENT);
                mView.draw(new Canvas(mBitmap));
            }
        }
        mDrawable.draw(canvas);
    }

    public final void releaseDrawable() {
        if (mDrawable != null) {
            mDrawable.clear();
            mDrawable = null;
        }
        if (mBitmap != null) {
            BitmapRecycler.recycleBitmapDeferred(mBitmap);
            mBitmap = null;
        }
    }

    @Override
    public void cleanup() {
        super.cleanup();
        releaseDrawable();
    }
}
