/*
 * Checks which thread the event bus delivers on. Events posted from a non-main thread must reach
 * subscribers on the main looper's thread, while events marked inactive stay on the bus's own
 * thread. The two subscribers are fields: one records the delivering thread and one always throws.
 * EventBus is a process-wide singleton, so tearDown unsubscribes both to keep them from hearing
 * the next test's events.
 */
package app.feed.bus;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.feed.model.ItemOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The content SDK's event bus: events go through its own thread and reach the subscribers on the
 * main thread, unless they are marked inactive.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * Copy-on-write because the list is added to from whichever thread delivers and read from the
     * test thread.
     */
    private final List<Thread> mThreads = new CopyOnWriteArrayList<>();
    private final BusSubscriber mRecorder = new BusSubscriber() {
        @Override
        public void onEvent(BusEvent event) {
            mThreads.add(Thread.currentThread());
        }
    };
    private final BusSubscriber mThrower = new BusSubscriber() {
        @Override
        public void onEvent(BusEvent event) {
            throw new IllegalStateException("subscriber failure");
        }
    };

    @After
    public void tearDown() {
        EventBus.getInstance().unsubscribe(mRecorder);
        EventBus.getInstance().unsubscribe(mThrower);
    }

    @Test
    public void eventPostedOffMainThreadIsDeliveredOnMainThread() throws Exception {
        EventBus.getInstance().subscribe(mRecorder);
        // Subscribed last, so it hears the event first; its failure must not keep it from the other.
        EventBus.getInstance().subscribe(mThrower);

        // enqueue runs on a thread that is not the main one, and join ensures the post has been
        // made before the wait starts.
        Thread poster = new Thread(() -> new ItemOptions().setPosition(3).enqueue());
        poster.start();
        poster.join();
        // Waiting idles the main looper, which is where the delivery must run for the recorder to
        // see it.
        await(1);

        assertEquals(Looper.getMainLooper().getThread(), mThreads.get(0));
    }

    @Test
    public void inactiveEventIsDeliveredOnBusThread() throws Exception {
        EventBus.getInstance().subscribe(mRecorder);
        ItemOptions event = new ItemOptions();
        event.active = false;

        EventBus.getInstance().post(event);
        await(1);

        assertEquals(EventBus.getInstance().thread, mThreads.get(0));
    }

    /**
     * Polls until count deliveries are recorded, idling the main looper for 10 ms and sleeping 10
     * ms on each pass; the assertion fails after 5 s.
     */
    private void await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (mThreads.size() < count) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
