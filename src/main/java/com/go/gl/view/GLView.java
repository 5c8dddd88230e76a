/*
 * Base node of the GL view tree. It stores the bounds set by layout, the measured size,
 * visibility, id and layout params, and an AttachInfo whose root GLContentView serves for
 * invalidation, posting, drawing time and touch rays. invalidate and requestLayout climb mParent
 * to that root, so a detached view without a parent only updates its own flags. A parent calls
 * measure, then layout, then draw. draw renders either straight onto the canvas or through a
 * framebuffer cache, which is reused until invalidate, a bounds change or the framebuffer itself
 * marks it stale. postInvalidate uses pooled runnables so that it can be called from any thread.
 */
package com.go.gl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import gl.view.DrawingCacheClearTask;
import gl.view.GLViewPoolManager;

import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLFramebuffer;
import com.go.gl.math3d.Ray;
import com.go.gl.util.Pool;
import com.go.gl.util.Poolable;
import com.go.gl.util.Pools;

/**
 * A rectangle of a GL view tree hosted by a {@link GLContentView}: it is measured, laid out,
 * drawn on a {@link GLCanvas} and receives touch events, like android.view.View.
 */
public class GLView {
    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;
    public static final int GONE = View.GONE;
    public static final int NO_ID = View.NO_ID;
    /**
     * Namespace used to read the id, visibility and layout attributes from XML.
     */
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Receives a captured bitmap (null if it could not be made), on the UI thread.
     */
    public interface OnBitmapCapturedListener {
        void onBitmapCaptured(Bitmap bitmap);
    }

    /**
     * What the views of an attached tree share.
     */
    public static class AttachInfo {
        /**
         * Shared by all trees. Access is synchronized on the pool because postInvalidate may run
         * on any thread.
         */
        public static final Pool<InvalidateRunnable> sInvalidatePool = Pools.finitePool(new GLViewPoolManager(), 32);

        /**
         * Invalidates its target on the UI thread, then goes back to the pool.
         */
        public static class InvalidateRunnable implements Runnable, Poolable<InvalidateRunnable> {
            public GLView target;
            public InvalidateRunnable nextPoolable;

            @Override
            public void run() {
                // The target is cleared and the runnable released before invalidating, so the
                // runnable is ready for reuse and holds no view after it runs.
                final GLView view = target;
                target = null;
                synchronized (sInvalidatePool) {
                    sInvalidatePool.release(this);
                }
                if (view != null) {
                    view.invalidate();
                }
            }

            @Override
            public InvalidateRunnable getNextPoolable() {
                return nextPoolable;
            }

            @Override
            public void setNextPoolable(InvalidateRunnable element) {
                nextPoolable = element;
            }
        }

        /**
         * Root of the tree, used by every attached view for posting, invalidating and drawing
         * time.
         */
        public final GLContentView mRootView;

        public AttachInfo(GLContentView rootView) {
            mRootView = rootView;
        }
    }

    public final Context mContext;
    public GLViewParent mParent;
    public AttachInfo mAttachInfo;
    /**
     * Incremented on each attach and never decremented.
     */
    public int mWindowAttachCount;
    public int mId = NO_ID;
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mMeasuredWidth;
    public int mMeasuredHeight;
    public GLViewGroup.LayoutParams mLayoutParams;
    /**
     * Starts true so that a new view is laid out at least once; layout clears it.
     */
    public boolean mLayoutRequested = true;
    public int mVisibility = VISIBLE;
    public TouchDelegate mTouchDelegate;
    /**
     * Read from ViewConfiguration once, at construction.
     */
    public final int mTouchSlop;
    /**
     * mDrawingCacheValid tells whether the framebuffer still matches the view. invalidate, a
     * bounds change in layout and destroyDrawingCache reset it.
     */
    public boolean mDrawingCacheEnabled;
    public boolean mDrawingCacheValid;
    public GLFramebuffer mDrawingCache;

    public GLView(Context context) {
        mContext = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public GLView(Context context, AttributeSet attrs) {
        this(context);
        if (attrs != null) {
            mId = attrs.getAttributeResourceValue(ANDROID_NS, "id", NO_ID);
            // The XML enum is 0 visible, 1 invisible, 2 gone; multiplying by 4 gives View's
            // constants, so 2 becomes 8, which is GONE.
            mVisibility = attrs.getAttributeIntValue(ANDROID_NS, "visibility", 0) * 4;
        }
    }

    public GLView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public Context getContext() {
        return mContext;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getWidth() {
        return mRight - mLeft;
    }

    public int getHeight() {
        return mBottom - mTop;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public void getHitRect(Rect outRect) {
        outRect.set(mLeft, mTop, mRight, mBottom);
    }

    /**
     * Position of the view's top left corner in the GL view root.
     */
    public void getLoactionInGLViewRoot(int[] location) {
        int x = 0;
        int y = 0;
        // Sums the offsets while the parent is a GLView. Example: a child at (10, 20) in a group
        // at (100, 50) whose parent is not a GLView gives (110, 70).
        for (GLView view = this; view != null; view = view.mParent instanceof GLView ? (GLView) view.mParent : null) {
            x += view.mLeft;
            y += view.mTop;
        }
        location[0] = x;
        location[1] = y;
    }

    public void getLocationInWindow(int[] location) {
        getLoactionInGLViewRoot(location);
        final GLContentView root = getGLRootView();
        if (root != null) {
            // Keeps the tree offset, because the root overwrites location with its own window
            // position.
            final int x = location[0];
            final int y = location[1];
            root.getLocationInWindow(location);
            location[0] += x;
            location[1] += y;
        }
    }

    public GLViewParent getGLParent() {
        return mParent;
    }

    public GLContentView getGLRootView() {
        return mAttachInfo != null ? mAttachInfo.mRootView : null;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        if (mVisibility == visibility) {
            return;
        }
        // Only a change to or from GONE alters the space the view takes; VISIBLE to INVISIBLE only
        // needs a redraw.
        final boolean layoutChange = mVisibility == GONE || visibility == GONE;
        mVisibility = visibility;
        if (layoutChange) {
            requestLayout();
        }
        if (mParent != null) {
            // The parent is invalidated rather than this view, because draw returns early for a
            // view that is not VISIBLE.
            mParent.invalidate();
        }
    }

    /**
     * Asks for a new frame; the whole tree is drawn again.
     */
    public void invalidate() {
        // Marks this view's cache stale. A GLViewGroup parent runs this same method and clears its
        // own flag, so every cached ancestor redraws too.
        mDrawingCacheValid = false;
        if (mParent != null) {
            mParent.invalidate();
        } else if (mAttachInfo != null) {
            mAttachInfo.mRootView.invalidate();
        }
    }

    /**
     * {@link #invalidate()} from any thread.
     */
    public void postInvalidate() {
        AttachInfo.InvalidateRunnable runnable;
        // Acquires under the same lock that run holds when releasing.
        synchronized (AttachInfo.sInvalidatePool) {
            runnable = AttachInfo.sInvalidatePool.acquire();
        }
        runnable.target = this;
        post(runnable);
    }

    /**
     * Time of the frame being drawn, in {@link AnimationUtils#currentAnimationTimeMillis()} time.
     */
    public long getDrawingTime() {
        // When detached, falls back to the current animation time so callers still get a usable
        // clock.
        return mAttachInfo != null ? mAttachInfo.mRootView.mDrawingTime : AnimationUtils.currentAnimationTimeMillis();
    }

    public int getTouchSlop() {
        return mTouchSlop;
    }

    public int getWindowAttachCount() {
        return mWindowAttachCount;
    }

    /**
     * Runs the action on the UI thread; before the tree is attached it waits for the attach.
     */
    public boolean post(Runnable action) {
        final GLContentView root = getGLRootView();
        // Returns false without posting when the view has no root.
        return root != null && root.postOrQueue(action);
    }

    public boolean postDelayed(Runnable action, long delayMillis) {
        final GLContentView root = getGLRootView();
        return root != null && root.postDelayed(action, delayMillis);
    }

    public boolean removeCallbacks(Runnable action) {
        final GLContentView root = getGLRootView();
        if (root != null) {
            // The action may sit in the root's queue or in its handler, so it is removed from
            // both.
            root.mRunnableQueue.remove(action);
            return root.removeCallbacks(action);
        }
        return false;
    }

    // ---- layout

    public void requestLayout() {
        mLayoutRequested = true;
        if (mParent != null) {
            // The request climbs to the root, which schedules a new content layout.
            mParent.requestLayout();
        } else if (mAttachInfo != null) {
            mAttachInfo.mRootView.requestContentLayout();
        }
    }

    public boolean isLayoutRequested() {
        return mLayoutRequested;
    }

    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Measures the view; the default takes the spec's size, or 0 when unspecified.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getChildMeasureSpec gives UNSPECIFIED specs size 0, so this default measures 0 there.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    protected final void setMeasuredDimension(int width, int height) {
        mMeasuredWidth = width;
        mMeasuredHeight = height;
    }

    public final int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public final int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    public void layout(int left, int top, int right, int bottom) {
        // Only a real change of bounds drops the cache. onLayout runs either way, with changed
        // telling it which case applies.
        final boolean changed = mLeft != left || mTop != top || mRight != right || mBottom != bottom;
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        if (changed) {
            mDrawingCacheValid = false;
        }
        onLayout(changed, left, top, right, bottom);
        // Cleared after onLayout returns, so the flag reads false only once the subtree has been
        // laid out.
        mLayoutRequested = false;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    // ---- drawing

    /**
     * Draws the view with its top left corner at the canvas origin.
     */
    public void draw(GLCanvas canvas) {
        // INVISIBLE and GONE views draw nothing, cached or not.
        if (mVisibility != VISIBLE) {
            return;
        }
        if (!mDrawingCacheEnabled) {
            onDraw(canvas);
            dispatchDraw(canvas);
            return;
        }
        // At least 1 x 1, so a zero-size view still gets a framebuffer.
        final int width = Math.max(1, getWidth());
        final int height = Math.max(1, getHeight());
        // The framebuffer is kept while it is big enough. A 200 x 100 cache serves a view shrunk
        // to 150 x 100 through a smaller capture rect, but growing to 250 wide replaces it.
        if (mDrawingCache == null || mDrawingCache.getWidthLimit() < width || mDrawingCache.getHeightLimit() < height) {
            destroyDrawingCache();
            mDrawingCache = new GLFramebuffer(width, height, false, 0, 0, false);
            mDrawingCache.setClearColorOnBind(0);
            mDrawingCache.register();
        }
        mDrawingCache.setCaptureRectSize(width, height, false);
        // Redraws into the cache only when the view was invalidated or the framebuffer reports
        // itself invalidated; otherwise the last content is drawn again.
        if (!mDrawingCacheValid || mDrawingCache.isInvalidated()) {
            int[] location = new int[2];
            getLoactionInGLViewRoot(location);
            // The capture rect sits at the view's position in the root, which is where the
            // parents' translations place the drawing.
            mDrawingCache.setCaptureRectPosition(location[0], location[1]);
            mDrawingCache.bind(canvas);
            onDraw(canvas);
            dispatchDraw(canvas);
            mDrawingCache.unbind(canvas);
            mDrawingCacheValid = true;
        }
        final BitmapGLDrawable drawable = mDrawingCache.getDrawable();
        drawable.setAlpha(255);
        drawable.draw(canvas);
    }

    protected void onDraw(GLCanvas canvas) {
    }

    protected void dispatchDraw(GLCanvas canvas) {
    }

    /**
     * Keeps the drawn content in a framebuffer and draws it from there until invalidated.
     */
    public void setDrawingCacheEnabled(boolean enabled) {
        mDrawingCacheEnabled = enabled;
        // Disabling frees the framebuffer at once; enabling takes effect at the next draw.
        if (!enabled) {
            destroyDrawingCache();
        }
    }

    public void destroyDrawingCache() {
        if (mDrawingCache != null) {
            mDrawingCache.clear();
            mDrawingCache = null;
        }
        mDrawingCacheValid = false;
    }

    /**
     * Releases what the view holds; called when it is no longer used.
     */
    public void cleanup() {
        destroyDrawingCache();
    }

    // ---- touch

    public void setTouchDelegate(TouchDelegate delegate) {
        mTouchDelegate = delegate;
    }

    /**
     * Passes the event (in this view's coordinates) to the touch delegate, then to
     * {@link #onTouchEvent(MotionEvent)}.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A delegate that handles the event keeps it from onTouchEvent.
        if (mTouchDelegate != null && mTouchDelegate.onTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Sets ray to the line of sight through the last touch point of the root view, in world
     * coordinates, or in this view's coordinates (origin at its top left corner) if not world.
     *
     * @return false when the view is not attached
     */
    public boolean getTouchRay(Ray ray, boolean world) {
        final GLContentView root = getGLRootView();
        if (root == null) {
            return false;
        }
        // Uses the root's camera position, written into the root's shared array, and the root's
        // last touch point.
        final float[] camera = root.mCameraPosition;
        root.mCanvas.getCameraWorldPosition(camera);
        ray.origin.set(camera[0], camera[1], camera[2]);
        // The direction points from the camera to (touchX, -touchY, 0). Screen y is negated, so
        // moving down the screen gives more negative world y.
        ray.direction.set(root.mTouchX - camera[0], -root.mTouchY - camera[1], -camera[2]).normalize();
        ray.length = Float.MAX_VALUE;
        // For local coordinates the origin is shifted by the view's offset in the root. x is
        // subtracted and y is added, because world y is the negated screen y.
        if (!world) {
            final int[] location = new int[2];
            getLoactionInGLViewRoot(location);
            ray.origin.x -= location[0];
            ray.origin.y += location[1];
        }
        return true;
    }

    // ---- attaching

    public void dispatchAttachedToWindow(AttachInfo info) {
        mAttachInfo = info;
        // Attach info is set before onAttachedToWindow, so the callback can already post or reach
        // the root.
        mWindowAttachCount++;
        onAttachedToWindow();
    }

    public void dispatchDetachedFromWindow() {
        onDetachedFromWindow();
        if (mDrawingCache != null) {
            // The clear task is posted before mAttachInfo is dropped, because post needs the root
            // to run it.
            post(new DrawingCacheClearTask(this));
        }
        mAttachInfo = null;
    }

    protected void onAttachedToWindow() {
    }

    protected void onDetachedFromWindow() {
    }
}
