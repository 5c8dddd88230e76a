package com.go.gl.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.math3d.Ray;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.view.GLViewParent;

import app.gl.support.widget.DragEndRunnable;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A view used to delegate views during dragging.<br>
 * User can register {@link GLDragListener} for responding to drag events.
 */
public class GLDragView extends GLViewGroup implements AnimationListener {
    
    /**
     * Results of GLDragListener.onCheckTouch: MISS means the touch is outside the listener, HIT
     * claims the drop target at once, and PENDING marks a fallback candidate used only if no
     * listener answers HIT.
     */
    public static final int MISS = 0;
    public static final int HIT = 1;
    public static final int PENDING = 2;
    
    /**
     * Shared by every instance, so it may only be used as short-lived scratch space on the drawing
     * thread.
     */
    public static final Transformation3D TMP_TRANSFORMATION = new Transformation3D();
    public static final long longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Shared static buffer returned by getDraggedViewCenterPosition; each call overwrites what the
     * previous caller received.
     */
    public static final float[] centerPositionBuffer = new float[4];
    
    public Ray touchDownRay, lastTouchRay, touchRay;
    public float touchDownX, touchDownY;
    public float lastTouchX, lastTouchY;
    public float touchX, touchY;
    public float offsetCenterX, offsetCenterY;
    public float touchOffsetCenterX, touchOffsetCenterY;
    
    public GLDragListener dragSource, dropTarget;
    public GLView draggedView;
    public Object extraData;
    public ArrayList<GLDragListener> listeners;
    /**
     * Mirrors listeners so duplicate and missing checks are constant time, while the list keeps
     * registration order for callbacks and hit testing.
     */
    public HashSet<GLDragListener> listenerSet;
    
    public Transformation3D transformation;
    public Transformation3D animStartTransformation;
    public Transformation3D animTransformation;
    public float animStartX, animStartY;
    public float animOffsetX, animOffsetY;
    
    public Animation dragAnimation;
    public AnimationListener finishAnimationListener;
    public boolean touchReleased;
    
    public LongPressChecker mPendingCheckForLongPress = new LongPressChecker();
    public boolean longPressPending;
    
    public static final int[] locationBuffer = new int[2];
    public boolean checkOffsetCenterInfo = true;
    
    /**
     * Register specific {@link GLDragListener}
     * @param listener 
     * @return True if succeeded, return false otherwise.
     */
    public boolean registerListener(GLDragListener listener) {
        // Null and already registered listeners are rejected, so a listener is never called twice
        // for one event.
        if(listener == null || !listenerSet.add(listener)) {
            return false;
        }
        listeners.add(listener);
        return true;
    }
    
    /**
     * Remove specific {@link GLDragListener}
     * @param listener 
     * @return True if succeeded, return false otherwise.
     */
    public boolean unregisterListener(GLDragListener listener) {
        if(listener == null || !listenerSet.remove(listener)) {
            return false;
        }
        listeners.remove(listener);
        return true;
    }
    
    /**
     * Cancel current drag animation.
     */
    public void cancleDragAnimation() {
        // Only the reference is dropped; transformation keeps whatever the last drawn frame
        // composed into it.
        this.dragAnimation = null;
    }
    
    public final boolean isWithinTouchSlop(float x, float y) {
        // Float.MIN_VALUE is the smallest positive float, not a negative one. startDrag stores it
        // here to mean that no touch has arrived yet.
        if(touchY == Float.MIN_VALUE) {
            // The first time, no touch slop
            return true;
        }
        float touchSlop = getTouchSlop();
        // return true when the current touch position is within touchSlop of the given position.
        return Math.abs(touchX - x) <= touchSlop && Math.abs(touchY - y) <= touchSlop;
    }
    
    public final void updateDrag() {
        // The slop test compares the current touch with the last recorded down point. Moving
        // beyond it restarts the long press timer from here.
        mPendingCheckForLongPress.recordIfMoved(touchX, touchY);
        
        GLDragListener lastDropTarget = dropTarget;
        // With no current target, the result is treated as PENDING, which forces a full search
        // below.
        int result = lastDropTarget != null ? lastDropTarget.onCheckTouch(this, touchX, touchY, touchRay) : PENDING;
        // MISS searches every other listener; PENDING searches all of them, including the current
        // one, in case some listener now reports HIT.
        if(result == MISS) {
            dropTarget = findDropTarget(lastDropTarget);
        } else if(result == PENDING) {
            dropTarget = findDropTarget(null);
        }
        
        // The old target always gets onDragExit before the new one gets onDragEnter.
        if(dropTarget != lastDropTarget) {
            if(lastDropTarget != null) lastDropTarget.onDragExit(this);
            if(dropTarget != null) dropTarget.onDragEnter(this);
        }
        
        // A target that returns true from onDragMove takes over positioning, and the view is
        // neither moved nor redrawn here.
        if(dropTarget == null || !dropTarget.onDragMove(this, touchX, touchY, touchRay)) {
            GLContentView root = getGLRootView();
            if(dragAnimation == null) {
                float[] matrix = transformation.getMatrix();
                // Screen pixels are converted to world units at the view's depth, matrix[14]. If
                // the projection scale there is 0.5, a 10 px move shifts the view by 20 units.
                float s = 1 / root.getProjectScale(matrix[14]);
                matrix[12] += (touchX - lastTouchX) * s;
                // The matrix is column-major with translation in 12 and 13. Y is subtracted
                // because screen y grows downward while GL y grows upward.
                matrix[13] -= (touchY - lastTouchY) * s;
            } else {
                float s = 1 / root.getProjectScale(animStartTransformation.getMatrix()[14]);
                // The first move after an animation starts becomes the anchor. Later moves are
                // stored as offsets and applied in dispatchDraw on top of the animated matrix.
                if(animStartY == Float.MIN_VALUE) {
                    animStartX = touchX;
                    animStartY = touchY;
                }
                animOffsetX = (touchX - animStartX) * s;
                animOffsetY = (touchY - animStartY) * s;
            }
            
            invalidate();
        }
    }
    
    public final void drop() {
        touchReleased = true;
        removeLongPressCallback();
        
        // The target is exited before the drop, matching the exit-before-enter order used while
        // moving.
        if(dropTarget != null) dropTarget.onDragExit(this);
        boolean success = dropTarget != null && dropTarget.onDropTo(this, touchX, touchY, touchRay, dragSource);
        boolean handled = dragSource != null && dragSource.onDropFrom(this, touchX, touchY, touchRay, dropTarget, success);
        
        // If the drag source does not handle the drop, the drag ends immediately with no
        // animation.
        if(!handled && draggedView != null) {
            finishDrag();
        }
    }
    
    @Override
    public void dispatchDraw(GLCanvas canvas) {
        if(draggedView == null) return ;
        
        boolean more = false;
        if(dragAnimation != null) {
            long time = getDrawingTime();
            // The animation is initialized lazily on the first frame, when the dragged view and
            // this view have been measured.
            if(!dragAnimation.isInitialized()) {
                GLView draggedView = this.draggedView;
                dragAnimation.initialize(draggedView.getWidth(), draggedView.getHeight(), getWidth(), getHeight());
            }
            more = dragAnimation.getTransformation(time, animTransformation);
            // Each frame rebuilds transformation as the start matrix, composed with the animation,
            // plus the finger offset gathered during the animation.
            transformation.set(animStartTransformation);
            transformation.compose(animTransformation);
            float[] matrix = transformation.getMatrix();
            matrix[12] += animOffsetX;
            matrix[13] -= animOffsetY;
        }
        
        int alpha = canvas.getAlpha();
        int saveCount = canvas.save();
        canvas.reset();
        
        boolean overrided;
        if(dropTarget != null) {
            // First give drop target a chance to draw it's custom view of draggedView
            overrided = dropTarget.onDrawDraggedView(this, canvas, draggedView, transformation);
        } else {
            overrided = false;
        }
        
        if(!overrided) {
            canvas.concat(transformation.getMatrix(), 0);
            float alphaValue = transformation.getAlpha();
            if(alphaValue != 1.0f) {
                // The transformation alpha scales the canvas alpha: with a canvas alpha of 200 and
                // a transformation alpha of 0.5, the child is drawn at 100.
                canvas.setAlpha((int)(alphaValue * alpha));
            }
            // This cancels the child's own layout position, so only transformation decides where
            // it appears.
            canvas.translate(-draggedView.getLeft(), -draggedView.getTop());
            drawChild(canvas, draggedView, getDrawingTime());
        }
        
        canvas.restoreToCount(saveCount);
        // Alpha is restored explicitly after restoreToCount.
        canvas.setAlpha(alpha);
        
        if(more) {
            invalidate();
        } else {
            // When the animation ends, the last composed matrix stays in transformation as the
            // resting position.
            this.dragAnimation = null;
        }
    }
    
    /**
     * Starts to drag a {@link GLView}.
     * @param dragSource The drag source. Can be null.
     * @param draggedView The draggedView.
     * @param positionTransformation The position can be set as a transform matrix.
     * If it's null, the location of draggedView in the GL view root
     * will be set as initial position.
     * @param extraData The extra data that can be retrieved in {@link GLDragListener#onDragStart(GLDragView)}
     * or {@link GLDragListener#onDropTo(GLDragView, float, float, Ray, GLDragListener)}.
     */
    public void startDrag(GLDragListener dragSource, GLView draggedView, Transformation3D positionTransformation, Object extraData) {
        this.dragSource = dragSource;
        this.draggedView = draggedView;
        
        GLViewParent parent = getGLParent();
        if(parent != null) {
            // Raising this view to the front keeps the dragged copy drawn above its siblings.
            parent.bringChildToFront(this);
        }
        
        if(positionTransformation != null) {
            transformation.set(positionTransformation);
        } else {
            draggedView.getLoactionInGLViewRoot(locationBuffer);
            transformation.clear().setTranslate(locationBuffer[0], locationBuffer[1]);
        }
        
        this.extraData = extraData;
        // The source is added to the listeners, so it also receives onDragStart and can be found
        // as a drop target. A null source is ignored.
        registerListener(dragSource);
        
        setVisibility(VISIBLE);
        
        ArrayList<GLDragListener> listeners = this.listeners;
        for(int i = 0, count = listeners.size(); i < count; i++) {
            listeners.get(i).onDragStart(this);
        }
        
        // This marks the next touch event as the touch down; see dispatchTouchEvent.
        touchY = Float.MIN_VALUE;
        touchReleased = false;
        // The checker keeps reposting itself while a drag is active, so a second post would create
        // a second timer chain.
        if(!longPressPending) {
            postLongPressCheck(0);
        }
    }
    
    /**
     * Start drag finish animation with specific {@link Animation} and {@link AnimationListener}.
     * @param animation 
     * @param listener 
     */
    public void finishDrag(Animation animation, AnimationListener listener) {
        touchReleased = true;
        finishAnimationListener = listener;
        // The animation must not be null. Its callbacks come to this view, which forwards them
        // and, on end, posts a DragEndRunnable.
        animation.setAnimationListener(this);
        startDragAnimation(animation);
    }
    
    public void finishDrag() {
        if(draggedView != null) {
            draggedView.setVisibility(VISIBLE);
        }
        setVisibility(GONE);
        
        // onDragEnd runs before the fields are cleared, so listeners can still read draggedView,
        // dropTarget and extraData. Listeners stay registered after the drag ends.
        ArrayList<GLDragListener> listeners = this.listeners;
        for(int i = 0, count = listeners.size(); i < count; i++) {
            listeners.get(i).onDragEnd(this);
        }
        
        touchReleased = true;
        dragSource = null;
        dropTarget = null;
        draggedView = null;
        extraData = null;
        dragAnimation = null;
        finishAnimationListener = null;
        removeLongPressCallback();
    }
    
    /**
     * Reset dragged view's position to specific transformation. 
     * @param transformation
     */
    public void setTransformation(Transformation3D transformation) {
        this.transformation.set(transformation);
        invalidate();
    }
    
    /**
     * This method works the same as {@link #setTransformation(Transformation3D)} does,
     * but composes the transformation this one has. <br><br>
     * This method is especially useful when you want to add transformation as an extra 
     * drawing process.
     * @param transformation
     */
    public void conposetTransformation(Transformation3D transformation) {
        this.transformation.compose(transformation);
        invalidate();
    }
    
    /**
     * Force to find the drop target immediately.
     */
    public void forceFindTarget() {
        GLDragListener lastDropTarget = dropTarget;
        dropTarget = null;
        dropTarget = findDropTarget(null);
        if(dropTarget != lastDropTarget) {
            if(lastDropTarget != null) lastDropTarget.onDragExit(this);
            if(dropTarget != null) dropTarget.onDragEnter(this);
        }
    }
    
    public final GLDragListener findDropTarget(GLDragListener exceptedView) {
        GLDragListener adCandidate = null;
        ArrayList<GLDragListener> listeners = this.listeners;
        // Listeners are scanned from the most recently registered, and the first HIT wins. Because
        // each PENDING overwrites the last one, the fallback is the earliest-registered PENDING
        // listener.
        for(int i = listeners.size() - 1; i >= 0; i--) {
            GLDragListener listener = listeners.get(i);
            // Invisible listeners and the excluded target are never asked.
            if(listener == exceptedView || listener.getVisibility() != VISIBLE) continue;
            int result = listener.onCheckTouch(this, touchX, touchY, touchRay);
            if(result == HIT) {
                return listener;
            } else if(result == PENDING) {
                adCandidate = listener;
            }
        }
        return adCandidate;
    }
    
    /**
     * Gets the extra data.
     * @return The extra data
     */
    public final Object getExtraData() {
        return extraData;
    }
    
    /**
     * Gets the current dragged view.
     * @return The current dragged view.
     */
    public final GLView getDraggedView() {
        return draggedView;
    }
    
    /**
     * Gets the current drop target.
     * @return The current drop target.
     */
    public final GLDragListener getDropTarget() {
        return dropTarget;
    }

    /**
     * Gets the current drag source.
     * @return The current drag source.
     */
    public final GLDragListener getDragSource() {
        return dragSource;
    }
    
    /**
     * Gets the last touch ray.
     * @return The last touch ray, which is the touch ray when
     * the touch event of 'touch down' or 'touch move' occurred.
     */
    public final Ray getLastTouchRay() {
        return lastTouchRay;
    }

    /**
     * Gets the horizontal offset from the center of the dragged view (in window coordinates)
     * to the touch down point.
     * @return The x offset of the touch down point to the dragged view's center, in pixels.
     */
    public final float getOffsetCenterX() {
        return offsetCenterX;
    }
    
    /**
     * Gets the vertical offset from the center of the dragged view (in window coordinates)
     * to the touch down point.
     * @return The y offset of the touch down point to the dragged view's center, in pixels.
     */
    public final float getOffsetCenterY() {
        return offsetCenterY;
    }
    
    /**
     * Gets the touch offset to center in x direction, as set by {@link #setTouchOffsetCenterX(float)}.
     * 
     * @return The touch offset to center in x direction.
     */
    public final float getTouchOffsetCenterX() {
        return touchOffsetCenterX;
    }
    
    /**
     * See the comment in {@linkplain #getTouchOffsetCenterX()}
     * 
     * @return The touch offset to center in y direction.
     */
    public final float getTouchOffsetCenterY() {
        return touchOffsetCenterY;
    }
    
    /**
     * Gets the y position of the ray who trigger dragging when touch down.
     * @return The y position of the ray who trigger dragging when touch down, in pixels.
     */
    public final float getTouchDownY() {
        return touchDownY;
    }

    /**
     * Gets the x position of the ray who trigger dragging when touch down.
     * @return The x position of the ray who trigger dragging when touch down, in pixels.
     */
    public final float getTouchDownX() {
        return touchDownX;
    }

    /**
     * Gets the ray who trigger dragging when touch down.
     * @return The ray who trigger dragging when touch down.
     */
    public final Ray getTouchDownRay() {
        return touchDownRay;
    }
    
    /**
     * Gets the previous y position of ray.
     * @return The previous y position of ray, in pixels.
     */
    public final float getLastTouchY() {
        return lastTouchY;
    }

    /**
     * Gets the previous x position of ray.
     * @return The previous x position of ray, in pixels.
     */
    public final float getLastTouchX() {
        return lastTouchX;
    }

    /**
     * Whether dragging is started.
     * @return Whether dragging is started.
     */
    public final boolean isInDrag() {
        return draggedView != null;
    }

    /**
     * Gets the {@link Transformation3D} of dragged view.
     * @return The {@link Transformation3D} of dragged view.
     */
    public final Transformation3D getTransformation() {
        return transformation;
    }
    
    /**
     * Gets the center position of dragged view.
     * @return The center of the dragged view mapped by the current transformation.
     */
    public final float[] getDraggedViewCenterPosition() {
        final float result[] = centerPositionBuffer;
        result[0] = draggedView.getWidth() * 0.5f;
        // Y is negated because GL y points up, so the center of a 100x60 view starts as (50, -30,
        // 0) before mapping.
        result[1] = draggedView.getHeight() * -0.5f;
        result[2] = 0;
        transformation.mapVector(result, 0, result, 0, 1);
        return result;
    }
    
    /**
     * Gets whether touch is released.
     * @return Whether touch is released.
     */
    public final boolean isTouchReleased() {
        return touchReleased;
    }
    
    public final void postLongPressCheck(long delayTime) {
        longPressPending = true;
        mPendingCheckForLongPress.recordWindowAttachCount();
        mPendingCheckForLongPress.recordIfMoved(touchX, touchY);
        // The first check fires after longPressTimeout plus the hover delay returned by the drop
        // target.
        this.postDelayed(mPendingCheckForLongPress, longPressTimeout + delayTime);
    }
    
    public final void removeLongPressCallback() {
        removeCallbacks(mPendingCheckForLongPress);
        longPressPending = false;
    }
    
    /**
     * Start drag show/hide animation, this will execute as initial animation of dragging
     * or finish animation of dragging.
     * @param animation 
     * @see GLDragView#finishDrag(Animation, AnimationListener)
     * @see GLDragView#cancleDragAnimation()
     */
    public void startDragAnimation(Animation animation) {
        dragAnimation = animation;
        if(dragAnimation != null) {
            animStartTransformation.set(transformation);
            animTransformation.clear();
            animStartY = Float.MIN_VALUE;
            animOffsetX = animOffsetY = 0;
            animation.setStartTime(-1);
            animation.reset();
            invalidate();
        }
    }
    
    /**
     * See the comment in the function of {@link #setIsCheckOffsetCenterInfo}
     */
    public void setOffsetCenterX(float x) {
        this.offsetCenterX = x;
    }
    
    /**
     * See the comment in the function of {@link #setIsCheckOffsetCenterInfo}
     */
    public void setOffsetCenterY(float y) {
        this.offsetCenterY = y;
    }
    
    /**
     * See the comment in the function of {@link #getTouchOffsetCenterX()}
     */
    public void setTouchOffsetCenterX(float x) {
        this.touchOffsetCenterX = x;
    }
    
    /**
     * {@link #getTouchOffsetCenterY()}
     */
    public void setTouchOffsetCenterY(float y) {
        this.touchOffsetCenterY = y;
    }
    
    /**
     * Lets the current drop target handle hovering.
     * @return The extra delay before the next hover check, or 0 if there is no drop target.
     */
    public final long dispatchHover() {
        if(dropTarget != null) {
            return dropTarget.onDragHover(this, touchX, touchY, touchRay);
        }
        return 0;
    }
    
    @Override
    public void cleanup(){
        this.listeners.clear();
        this.listenerSet.clear();
    }
    
    /**
     * By default, drag view calculates the offset center info on touch down. <br/>
     * Set this flag to false to let drag view NOT calculate the info, and use
     * the setOffsetXXX methods to set them instead.
     */
    public void setIsCheckOffsetCenterInfo(boolean isCheck){
        checkOffsetCenterInfo = isCheck;
    }
    
    class LongPressChecker implements Runnable {
        public long downTime;
        public float downX, downY;
        public int windowAttachCount;

        public LongPressChecker() {}

        public void recordWindowAttachCount() {
            windowAttachCount = getWindowAttachCount();
        }

        public void recordTouchDown(float x, float y) {
            downX = x;
            downY = y;
            downTime = SystemClock.uptimeMillis();
            delayPending = false;
        }

        /** we receive a touch move event. if it is outside slop distance, remember the new position */
        public void recordIfMoved(float x, float y) {
            // The x and y arguments are only stored; the slop test itself uses the view's current
            // touch position.
            if (!isWithinTouchSlop(downX, downY)) {
                recordTouchDown(x, y);
                delayPending = true;
            }
        }

        public boolean delayPending;
        
        @Override
        public void run() {
            
            // The checker hovers only while the touch is held and the view has stayed attached.
            // Otherwise it reposts with no extra delay until removeLongPressCallback stops it.
            if (!touchReleased && getGLParent() != null && windowAttachCount == getWindowAttachCount()) {
                if (delayPending) {
                    // Example: with a 500 ms timeout, a touch recorded at 1000 and the current
                    // time at 1300, 200 ms remain, so the check is reposted after 450 ms.
                    long remainingTime = downTime + longPressTimeout - SystemClock.uptimeMillis();
                    if (remainingTime > 0) { // it has not really timed out yet
                        // repost the timer with updated timeout
                        postDelayed(this, remainingTime + longPressTimeout / 2);
                        return;
                    }
                }
                
                longPressPending = false;
                
                // it has timed out, we can hover here
                long delay = dispatchHover();

                postLongPressCheck(delay);
            } else {
                long delay = 0;
                postLongPressCheck(delay);
            }
        }
    }

    public GLDragView(Context context) {
        super(context);
        init(context, null);
    }

    public GLDragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public GLDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        this.transformation = new Transformation3D();
        this.touchDownRay = new Ray();
        this.lastTouchRay = new Ray();
        this.touchRay = new Ray();
        this.listeners = new ArrayList<GLDragListener>(12);
        this.listenerSet = new HashSet<GLDragListener>(12);
        this.animStartTransformation = new Transformation3D();
        this.animTransformation = new Transformation3D();
        this.checkOffsetCenterInfo = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false when nothing is being dragged lets the event go to other views. After a
        // release, the rest of the gesture is swallowed.
        if(draggedView == null) return false;
        if(touchReleased) return true;
        
        // The two rays are swapped rather than copied, so lastTouchRay keeps the previous ray
        // without any allocation.
        Ray ray = touchRay;
        touchRay = lastTouchRay;
        lastTouchRay = ray;
        lastTouchX = touchX;
        lastTouchY = touchY;
        
        float touchX = event.getX();
        float touchY = event.getY();

        if (!getTouchRay(touchRay, true)) return false;
        touchRay.startCast();
        if(this.touchY == Float.MIN_VALUE) {
            this.touchDownX = touchX;
            this.touchDownY = touchY;
            this.touchDownRay.set(touchRay);
            // The last position equals the touch down position, so the first move delta is zero.
            this.lastTouchX = touchX;
            this.lastTouchY = touchY;
            this.lastTouchRay.set(touchRay);
            if (draggedView != null && checkOffsetCenterInfo) {
                // when touch down, we should record the ray offset to the center of dragged view.
                int[] startPos = locationBuffer;
                draggedView.getLocationInWindow(startPos);
                
                // Width and height are ints, so halving truncates. Example: touch at 300, view
                // left edge 200, width 101 gives 300 - (200 + 50) = 50.
                offsetCenterX = touchDownX - (startPos[0] + draggedView.getWidth() / 2);
                offsetCenterY = touchDownY - (startPos[1] + draggedView.getHeight() / 2);
            }
            
            mPendingCheckForLongPress.recordTouchDown(touchX, touchY);
        }
        this.touchX = touchX;
        this.touchY = touchY;
        // Masking removes the pointer index, so actions from multi-touch events still match the
        // cases below.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch(action) {
        case MotionEvent.ACTION_MOVE:
            updateDrag();
            break;
        case MotionEvent.ACTION_CANCEL:
        // A cancel is handled as a drop at the last known position.
        case MotionEvent.ACTION_UP:
            drop();
        }
        return true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(finishAnimationListener != null) {
            finishAnimationListener.onAnimationEnd(animation);
        }
        // Ending the drag is posted instead of done inline, so it runs after the animation
        // callback has returned.
        post(new DragEndRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if(finishAnimationListener != null) {
            finishAnimationListener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(finishAnimationListener != null) {
            finishAnimationListener.onAnimationStart(animation);
        }
    }

}
