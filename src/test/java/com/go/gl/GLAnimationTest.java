/*
 * Checks animation timing and values. The rotation test drives getTransformation with explicit
 * times. The value animation and the animator's second run advance through
 * ShadowLooper.idleMainLooper, so their results depend on the main looper's clock. The AnimatorSet
 * test checks how sequenced and paired children are timed and started. The motion-filter test
 * reads the matrix diagonal at a seek fraction.
 */
package com.go.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.go.gl.animation.Animation;
import com.go.gl.animation.InterpolatorValueAnimation;
import com.go.gl.animation.RotateAnimation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.animator.AnimatorSet;
import com.go.gl.animator.FloatValueAnimator;
import com.go.gl.animator.ValueAnimator;
import com.go.gl.animator.motionfilter.ScaleMotionFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Timing and values of the GL view animations and of the animator framework.
 */
@RunWith(RobolectricTestRunner.class)
public class GLAnimationTest {
    /**
     * Tolerance for float results that pass through matrix maths, such as the rotated point or
     * keyframe values.
     */
    private static final float EPS = 1e-4f;

    @Test
    public void rotateAnimationTurnsAboutItsRelativePivotUntilItEnds() {
        // The pivot is half the view's own size on each axis, so it resolves to the view centre
        // only once initialize supplies the size.
        RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(100);
        // A one-element array lets the anonymous listener count end calls through a captured final
        // reference.
        final int[] ends = new int[1];
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ends[0]++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Width 100 and height 50 put the relative pivot at (50, 25), the centre of the view.
        rotate.initialize(100, 50, 400, 400);
        Transformation3D t = new Transformation3D();
        // The first call at 1000 fixes the start, so 1050 is half of the 100 ms duration, where
        // the test expects 90 of the 180 degrees.
        assertTrue(rotate.getTransformation(1000, t));
        assertTrue(rotate.getTransformation(1050, t));
        // At 90 degrees clockwise the right edge's middle (100, 25) goes to (50, 75).
        float[] p = { 100, -25, 0 };
        // Maps one 3-float vector in place; the point is given with y negated. Relative to the
        // pivot (50, -25) it sits at (50, 0), and a quarter turn clockwise on screen moves it to
        // (0, -50), giving (50, -75).
        t.mapVector(p, 0, p, 0, 1);
        assertEquals(50, p[0], EPS);
        assertEquals(-75, p[1], EPS);
        // At 1100 the full duration has elapsed and false marks the end; the later call at 1200
        // must not fire the end listener again, so the count stays 1.
        assertFalse(rotate.getTransformation(1100, t));
        assertFalse(rotate.getTransformation(1200, t));
        assertEquals(1, ends[0]);
    }

    @Test
    public void interpolatorValueAnimationFollowsTheAnimationClock() {
        InterpolatorValueAnimation value = new InterpolatorValueAnimation(0);
        // Runs from 0 to 100 over 200 ms.
        value.start(100, 200);
        // animate is called once before the clock moves, so the 50 ms idle is a quarter of the
        // run: 50/200 of 100 is 25, within a tolerance of 1 for frame timing.
        value.animate();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        value.animate();
        assertEquals(25, value.getValue(), 1);
        // 250 ms in total passes the 200 ms run, so the value is held at the target of 100.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        value.animate();
        assertTrue(value.isFinished());
        assertEquals(100, value.getValue(), EPS);
    }

    @Test
    public void valueAnimatorPlaysKeyframesAndEnds() {
        // Three keyframes over 200 ms make two 100 ms segments. At 50 ms the value is half of 0 to
        // 10, which is 5. At 150 ms it is half of 10 to 30, which is 20.
        FloatValueAnimator animator = (FloatValueAnimator) ValueAnimator.ofFloat(0, 10, 30);
        animator.setDuration(200);
        animator.start();
        // Reading the start time right after start lets doPlay be given exact elapsed times.
        final long start = animator.mStartTime;
        assertEquals(0, animator.getAnimatedValue(), EPS);
        assertFalse(animator.doPlay(start + 50));
        assertEquals(5, animator.getAnimatedValue(), EPS);
        assertFalse(animator.doPlay(start + 150));
        assertEquals(20, animator.getAnimatedValue(), EPS);
        // 250 ms is past the duration, so doPlay reports the end and the value stays on the last
        // keyframe, 30.
        assertTrue(animator.doPlay(start + 250));
        assertEquals(30, animator.getAnimatedValue(), EPS);

        // The frame clock drives running animators to their end.
        animator.start();
        // 400 ms of looper time is twice the duration, enough for the frame callbacks to finish
        // the restarted animator.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(animator.isRunning());
        assertEquals(30, animator.getAnimatedValue(), EPS);
    }

    @Test
    public void animatorSetTimesSequencesAndStartsChildrenInTurn() {
        FloatValueAnimator first = (FloatValueAnimator) ValueAnimator.ofFloat(0, 1);
        first.setDuration(100);
        FloatValueAnimator second = (FloatValueAnimator) ValueAnimator.ofFloat(0, 1);
        second.setDuration(200);
        FloatValueAnimator together = (FloatValueAnimator) ValueAnimator.ofFloat(0, 1);
        together.setDuration(50);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(first, second);
        set.play(second).with(together);
        // first (100 ms) runs before the pair of second (200 ms) and together (50 ms), so the
        // total is 100 plus the longer 200, which is 300.
        assertEquals(300, set.getTotalPlayTime());

        set.start();
        assertTrue(first.isStarted());
        assertFalse(second.isStarted());
        // At 120 ms first, which ends at 100, is done, so the set starts second and its companion
        // together.
        set.doPlay(set.mStartTime + 120);
        assertTrue(second.isStarted());
        assertTrue(together.isStarted());
    }

    @Test
    public void scaleMotionFilterPairsEachAxisFromItsStartToItsEnd() {
        // The shown results read the arguments as x going from 1 to 3 and y from 2 to 4. Halfway,
        // that gives scale 2 at matrix index 0 and 3 at index 5, the x and y diagonal entries.
        ScaleMotionFilter scale = new ScaleMotionFilter(1, 2, 3, 4);
        scale.doSeek(0.5f);
        Transformation3D t = new Transformation3D();
        scale.getTransformation(t);
        assertEquals(2, t.getMatrix()[0], EPS);
        assertEquals(3, t.getMatrix()[5], EPS);
    }
}
