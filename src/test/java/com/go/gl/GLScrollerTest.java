/*
 * Checks the page scroller and the effects that draw its screens. Each scroller has 100 x 200
 * screens, so a scroll in pixels picks a screen and an offset inside it. The touch test feeds a
 * drag with looper idles between steps and then reads where the scroll settles. Effectors are
 * attached to a recording Container, which serves both as a sub-screen and a grid container, and
 * their draw order and alpha are read back from its log.
 */
package com.go.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScroller;
import com.go.gl.scroller.effector.gridscreeneffector.GridFlipEffector;
import com.go.gl.scroller.effector.gridscreeneffector.GridScreenContainer;
import com.go.gl.scroller.effector.subscreeneffector.AlphaEffector;
import com.go.gl.scroller.effector.subscreeneffector.StackEffector;
import com.go.gl.scroller.effector.subscreeneffector.SubScreenContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The page scroller and the transition effects drawing its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class GLScrollerTest {

    /**
     * A container of 5 cells, 2 x 2 per screen, that records what is drawn.
     */
    static class Container implements SubScreenContainer, GridScreenContainer {
        /**
         * Log of draws: "screen@alpha" for whole screens and "cellN" for grid cells.
         */
        final ArrayList<String> drawn = new ArrayList<String>();

        @Override
        public void drawScreen(GLCanvas canvas, int screen) {
            // Without an explicit alpha, the canvas alpha is logged.
            drawn.add(screen + "@" + canvas.getAlpha());
        }

        @Override
        public void drawScreen(GLCanvas canvas, int screen, int alpha) {
            drawn.add(screen + "@" + alpha);
        }

        @Override
        public int getCellRow() {
            // Two rows and two columns give 4 cells per screen, so with 5 cells screen 0 holds
            // cells 0 to 3 and screen 1 holds only cell 4.
            return 2;
        }

        @Override
        public int getCellCol() {
            return 2;
        }

        @Override
        public int getCellCount() {
            return 5;
        }

        @Override
        public int getCellWidth() {
            return 50;
        }

        @Override
        public int getCellHeight() {
            return 50;
        }

        @Override
        public int getPaddingLeft() {
            return 0;
        }

        @Override
        public int getPaddingTop() {
            return 0;
        }

        @Override
        public int getPaddingBottom() {
            return 0;
        }

        @Override
        public int getWidth() {
            // Matches the 100 px screen width the scrollers use.
            return 100;
        }

        @Override
        public void drawScreenCell(GLCanvas canvas, int screen, int index) {
            drawn.add("cell" + index);
        }

        @Override
        public void drawScreenCell(GLCanvas canvas, int screen, int index, int alpha) {
            drawn.add("cell" + index);
        }
    }

    private static ScreenScroller scroller(int count) {
        ScreenScroller scroller = new ScreenScroller(RuntimeEnvironment.getApplication());
        scroller.setScreenCount(count);
        // With 100 px wide screens, scroll / 100 is the screen and scroll % 100 the offset: 130
        // gives screen 1, offset 30.
        scroller.setScreenSize(100, 200);
        return scroller;
    }

    private static MotionEvent event(int action, float x) {
        // y stays at 10, so only x moves a horizontal drag.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
    }

    @Test
    public void scrollerTellsTheVisibleScreensAndSettlesOnOne() {
        ScreenScroller scroller = scroller(3);
        scroller.setScroll(130);
        assertEquals(1, scroller.getCurrentScreen());
        assertEquals(30, scroller.getCurrentScreenOffset());
        assertEquals(1, scroller.getDrawingScreenA());
        // At offset 30, screen 1 and the next one, 2, are both visible.
        assertEquals(2, scroller.getDrawingScreenB());
        assertFalse(scroller.isScrollAtEnd());
        scroller.setScroll(-20);
        // Scrolling 20 px left of the first screen leaves no screen on that side (-1) and counts
        // as the end.
        assertEquals(-1, scroller.getDrawingScreenA());
        assertTrue(scroller.isScrollAtEnd());

        // Dragged left by 60 px and let go slowly, it settles on the nearer screen 1.
        scroller.setScroll(0);
        scroller.onTouchEvent(event(MotionEvent.ACTION_DOWN, 200));
        scroller.onTouchEvent(event(MotionEvent.ACTION_MOVE, 170));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        scroller.onTouchEvent(event(MotionEvent.ACTION_MOVE, 140));
        // The first 30 px move does not scroll; the scroll of 30 matches only the move from 170 to
        // 140.
        assertEquals(30, scroller.getScroll());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        scroller.onTouchEvent(event(MotionEvent.ACTION_MOVE, 80));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The 500 ms idles keep the velocity low, so release picks the nearer screen rather than a
        // fling.
        scroller.onTouchEvent(event(MotionEvent.ACTION_UP, 80));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The settle ran during the idle; computeScrollOffset brings the scroll up to date at 100,
        // the start of screen 1.
        scroller.computeScrollOffset();
        assertEquals(100, scroller.getScroll());
    }

    @Test
    public void subScreenEffectorsDrawBothScreensInTheirOrder() {
        ScreenScroller scroller = scroller(3);
        // A scroll of 150 shows screens 1 and 2, each half in view.
        scroller.setScroll(150);
        Container container = new Container();
        AlphaEffector alpha = new AlphaEffector();
        alpha.onAttach(container, scroller);
        alpha.onDraw(new GLCanvas());
        // Half a screen away, each screen fades to half.
        assertEquals("[1@127, 2@127]", container.drawn.toString());

        container.drawn.clear();
        StackEffector stack = new StackEffector();
        stack.onAttach(container, scroller);
        stack.onDraw(new GLCanvas());
        // The later screen lies below and is drawn first; the earlier one slides over it.
        assertEquals(2, container.drawn.size());
        assertTrue(container.drawn.get(0).startsWith("2@"));
        assertEquals("1@255", container.drawn.get(1));
    }

    @Test
    public void gridFlipDrawsOnlyTheCellsOfItsScreen() {
        ScreenScroller scroller = scroller(2);
        Container container = new Container();
        GridFlipEffector flip = new GridFlipEffector();
        flip.onAttach(container, scroller);
        // Screen 1 of a 5-cell grid with 4 cells per screen contains only cell 4.
        flip.onDrawScreen(new GLCanvas(), 1, 0);
        assertEquals("[cell4]", container.drawn.toString());
    }
}
