/*
 * Builds small GL view trees by hand to check relative layout, touch dispatch and the touch
 * delegate, the drag protocol and the activity's deferred pause. The layout and touch tests call
 * measure and layout directly and read hit rects or logged touch coordinates. In the drag test,
 * recording listeners share one log, so the order of callbacks across source and targets can be
 * asserted. The pause test drives GLActivity through a Robolectric ActivityController and reads
 * its mNeedPause flag.
 */
package com.go.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.math3d.Ray;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLRelativeLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.view.TouchDelegate;
import com.go.gl.widget.GLDragListener;
import com.go.gl.widget.GLDragView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The GL view tree: layout rules, touch dispatch, the drag-and-drop protocol and the host
 * activity's deferred pause.
 */
@RunWith(RobolectricTestRunner.class)
public class GLViewTest {
    /**
     * Application context from Robolectric, shared by every view the tests build.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * A view that records the touch events it gets, in its own coordinates.
     */
    static class TouchView extends GLView {
        final ArrayList<String> events = new ArrayList<String>();

        TouchView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Logs the action code (0 down, 1 up, 2 move) with coordinates already offset into
            // this view, and claims every event.
            events.add(event.getActionMasked() + "@" + (int) event.getX() + "," + (int) event.getY());
            return true;
        }
    }

    private static MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /**
     * rules come in pairs of rule and value, so an odd count would index past the end.
     */
    private GLView child(GLRelativeLayout parent, int id, int width, int height, int... rules) {
        GLView view = new GLView(mContext);
        view.setId(id);
        GLRelativeLayout.LayoutParams lp = new GLRelativeLayout.LayoutParams(width, height);
        for (int i = 0; i < rules.length; i += 2) {
            lp.addRule(rules[i], rules[i + 1]);
        }
        parent.addView(view, lp);
        return view;
    }

    @Test
    public void relativeLayoutPlacesChildrenByTheirRules() {
        GLRelativeLayout layout = new GLRelativeLayout(mContext);
        // Added before its anchor: the layout sorts by dependency.
        GLView below = child(layout, 2, 80, 40, GLRelativeLayout.ABOVE, 1, GLRelativeLayout.LEFT_OF, 1);
        GLView corner = child(layout, 1, 100, 50, GLRelativeLayout.ALIGN_PARENT_RIGHT, GLRelativeLayout.TRUE,
                GLRelativeLayout.ALIGN_PARENT_BOTTOM, GLRelativeLayout.TRUE);
        GLView center = child(layout, 3, 100, 100, GLRelativeLayout.CENTER_IN_PARENT, GLRelativeLayout.TRUE);
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        // The 300 x 200 layout gives every rule its parent bounds.
        layout.layout(0, 0, 300, 200);
        Rect rect = new Rect();
        corner.getHitRect(rect);
        // The 100 x 50 corner view sits at the right and bottom of 300 x 200.
        assertEquals(new Rect(200, 150, 300, 200), rect);
        below.getHitRect(rect);
        // The 80 x 40 view ends at the corner's top (150) and its left (200), which starts it at
        // (120, 110).
        assertEquals(new Rect(120, 110, 200, 150), rect);
        center.getHitRect(rect);
        // The 100 x 100 view is centred in 300 x 200.
        assertEquals(new Rect(100, 50, 200, 150), rect);
    }

    @Test
    public void touchGoesToTheTopmostChildAndThroughTheTouchDelegate() {
        GLFrameLayout root = new GLFrameLayout(mContext);
        TouchView bottom = new TouchView(mContext);
        TouchView top = new TouchView(mContext);
        root.addView(bottom, new GLViewGroup.LayoutParams(100, 10));
        root.addView(top, new GLViewGroup.LayoutParams(50, 50));
        root.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        root.layout(0, 0, 200, 200);
        // Re-laying out top puts it at (20, 20) to (70, 70), away from the origin, so coordinate
        // offsets are visible.
        top.layout(20, 20, 70, 70);

        // (30, 40) lies inside top but below bottom's 10 px height, and top logs it at (10, 20)
        // after subtracting its (20, 20) origin.
        assertTrue(root.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 30, 40)));
        // The rest of the gesture follows the child that took the DOWN, even outside it.
        root.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 90, 90));
        root.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 90, 90));
        // The move and up at (90, 90) arrive as (70, 70), outside top's 50 x 50, because top took
        // the down.
        assertEquals("[0@10,20, 2@70,70, 1@70,70]", top.events.toString());
        assertTrue(bottom.events.isEmpty());

        // Widen the top child by 40 px to the right: a DOWN just outside it reaches it at its
        // center.
        TouchDelegate.expandTouchArea(new Rect(0, 0, 40, 0), top);
        top.events.clear();
        root.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 90, 30));
        // The right edge grows by 40 to x 110, so (90, 30) now hits top and arrives at its centre
        // (25, 25) of 50 x 50.
        assertEquals("[0@25,25]", top.events.toString());
    }

    /**
     * A drag listener answering onCheckTouch with a fixed result and recording its callbacks.
     */
    static class Listener implements GLDragListener {
        final String name;
        final ArrayList<String> log;
        /**
         * Mutable so the test can change a target's hit result in the middle of a drag.
         */
        int check;
        /**
         * Decides what onDropTo returns, and so whether the drop counts as a success.
         */
        boolean acceptDrop;

        Listener(String name, ArrayList<String> log, int check) {
            this.name = name;
            this.log = log;
            this.check = check;
        }

        @Override
        public int onCheckTouch(GLDragView dragView, float x, float y, Ray ray) {
            return check;
        }

        @Override
        public void onDragEnter(GLDragView dragView) {
            log.add(name + ".enter");
        }

        @Override
        public void onDragExit(GLDragView dragView) {
            log.add(name + ".exit");
        }

        @Override
        public void onDragStart(GLDragView dragView) {
            log.add(name + ".start");
        }

        @Override
        public void onDragEnd(GLDragView dragView) {
            log.add(name + ".end");
        }

        @Override
        public boolean onDragMove(GLDragView dragView, float x, float y, Ray ray) {
            return true;
        }

        @Override
        public boolean onDropTo(GLDragView dragView, float x, float y, Ray ray, GLDragListener source) {
            log.add(name + ".dropTo");
            return acceptDrop;
        }

        @Override
        public boolean onDropFrom(GLDragView dragView, float x, float y, Ray ray, GLDragListener target, boolean success) {
            log.add(name + ".dropFrom(" + success + ")");
            // Always false; the test only logs the success flag it is given.
            return false;
        }

        @Override
        public boolean onDrawDraggedView(GLDragView dragView, GLCanvas canvas, GLView draggedView, Transformation3D transformation) {
            return false;
        }

        @Override
        public long onDragHover(GLDragView dragView, float x, float y, Ray ray) {
            return 0;
        }

        @Override
        public int getVisibility() {
            return GLView.VISIBLE;
        }
    }

    @Test
    public void dragFindsTheHitTargetBeforePendingOnesAndDrops() {
        ArrayList<String> log = new ArrayList<String>();
        GLDragView dragView = new GLDragView(mContext);
        Listener source = new Listener("source", log, GLDragView.MISS);
        Listener pending = new Listener("pending", log, GLDragView.PENDING);
        Listener hit = new Listener("hit", log, GLDragView.HIT);
        dragView.registerListener(pending);
        dragView.registerListener(hit);
        GLView dragged = new GLView(mContext);
        dragView.startDrag(source, dragged, new Transformation3D(), "data");
        // The registered listeners get start in their order, and the source gets it last.
        assertEquals("[pending.start, hit.start, source.start]", log.toString());

        log.clear();
        dragView.forceFindTarget();
        // hit answers HIT and wins over pending, even though pending was registered first.
        assertSame(hit, dragView.getDropTarget());
        hit.check = GLDragView.MISS;
        dragView.forceFindTarget();
        // With hit now missing, the drag falls back to the pending listener; the log shows the
        // enter and exit moves.
        assertSame(pending, dragView.getDropTarget());
        assertEquals("[hit.enter, hit.exit, pending.enter]", log.toString());

        log.clear();
        pending.acceptDrop = true;
        dragView.drop();
        // The drop exits the target, asks it to accept, tells the source the result, and ends
        // every listener with the source last. After that the drag state, the data and the view
        // are cleared.
        assertEquals("[pending.exit, pending.dropTo, source.dropFrom(true), pending.end, hit.end, source.end]", log.toString());
        assertFalse(dragView.isInDrag());
        assertNull(dragView.getExtraData());
        assertEquals(GLView.GONE, dragView.getVisibility());
    }

    @Test
    public void activityPausesTheSurfaceOnlyWhenNotResumedAtOnce() {
        // setup creates, starts and resumes the activity.
        ActivityController<GLActivity> controller = Robolectric.buildActivity(GLActivity.class).setup();
        GLActivity activity = controller.get();
        controller.pause();
        // A pause first only marks the surface pause as pending.
        assertTrue(activity.mNeedPause);
        controller.resume();
        // Resuming right away clears the pending pause.
        assertFalse(activity.mNeedPause);
        controller.pause();
        // Letting the posted work run carries out the pause, and the flag is cleared again.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.mNeedPause);
    }
}
