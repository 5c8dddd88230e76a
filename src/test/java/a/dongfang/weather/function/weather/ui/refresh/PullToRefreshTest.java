/*
 * Hosts a PullToRefreshScrollView holding one TextView in a plain activity, sizes it to 480×800
 * and counts how often its refresh listener runs. pull feeds one synthetic gesture straight down:
 * a down, ten evenly spaced moves and an up. The tests then check the count and isRefreshing,
 * idling the main looper where the view posts its reset or snap-back.
 */
package a.dongfang.weather.function.weather.ui.refresh;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pull-to-refresh contract the weather pages rest on: a refresh started in code calls the
 * listener once, a pull past the header calls it, a short pull does not, and the owner ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    private PullToRefreshScrollView mView;
    /**
     * Incremented by the listener on each refresh call.
     */
    private int mRefreshCount;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mView = new PullToRefreshScrollView(activity);
        TextView content = new TextView(activity);
        content.setText("content");
        mView.addView(content);
        activity.setContentView(mView);
        // Measured and laid out by hand, so the view has its size at once without waiting for a
        // layout pass.
        mView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mView.layout(0, 0, 480, 800);
        // The cast tells the compiler which listener interface the lambda implements.
        mView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) refreshView -> mRefreshCount++);
    }

    private void pull(float distance) {
        long time = SystemClock.uptimeMillis();
        // All events share one down time and x = 100; only y changes.
        mView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i ends at 100 + distance·i/10, so a pull of 40 steps through y = 104, 108, …
            // 140.
            mView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + distance * i / 10, 0));
        }
        // The up comes 20 ms after the last move, at the full distance.
        mView.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }

    @Test
    public void setRefreshingCallsTheListenerOnceUntilCompleted() {
        mView.setRefreshing(true);
        // A second call while already refreshing must not call the listener again.
        mView.setRefreshing(true);
        assertEquals(1, mRefreshCount);
        assertTrue(mView.isRefreshing());
        mView.onRefreshComplete();
        // Two seconds of looper time let the work posted by onRefreshComplete finish the reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(mView.isRefreshing());
        mView.setRefreshing(true);
        // After completion the next setRefreshing calls the listener again.
        assertEquals(2, mRefreshCount);
    }

    @Test
    public void onlyAPullPastTheHeaderRefreshes() {
        // 40 px is expected to stay short of the distance that starts a refresh.
        pull(40);
        // Lets the short pull spring back before the long one begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, mRefreshCount);
        pull(600);
        // Counted with no idling, so the listener runs while the up event is handled.
        assertEquals(1, mRefreshCount);
        assertTrue(mView.isRefreshing());
    }
}
