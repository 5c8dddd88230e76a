package com.go.gl.scroller;

import android.view.MotionEvent;

/**
 * Helper for tracking the velocity of touch events, for implementing
 * flinging and other such gestures.  Call
 * {@link #addMovement(android.view.MotionEvent)} as the events come in, and
 * {@link #computeCurrentVelocity(int)} and {@link #getXVelocity()} /
 * {@link #getYVelocity()} to retrieve the velocity.
 */
public class FastVelocityTracker {
    public final float[] xPositions = new float[HISTORY_SIZE];
    public final float[] yPositions = new float[HISTORY_SIZE];
    public final long[] eventTimes = new long[HISTORY_SIZE];

    public int currentIndex;
    public float xVelocity;
    public float yVelocity;
    
    private static final int ASSUME_POINTER_MOVE_STOPPED_TIME_MS = 200;
    private static final int HISTORY_SIZE = 10;

    
    public void addMovement(MotionEvent ev) {
        final int N = ev.getHistorySize();
        // Advance before writing so the previous call's newest sample is kept. A full ring
        // overwrites the oldest slot.
        if (++currentIndex >= HISTORY_SIZE) {
            currentIndex = 0;
        }

        for (int i=0; i<N; i++) {
            xPositions[currentIndex] = ev.getHistoricalX(i);
            yPositions[currentIndex] = ev.getHistoricalY(i);
            eventTimes[currentIndex] = ev.getHistoricalEventTime(i);

            if (++currentIndex >= HISTORY_SIZE) {
                currentIndex = 0;
            }
        }

        // The index is not advanced here, so currentIndex always names the newest sample.
        xPositions[currentIndex] = ev.getX();
        yPositions[currentIndex] = ev.getY();
        eventTimes[currentIndex] = ev.getEventTime();
    }
    
    /**
     * Remove all History data
     * 
     */
    public void clear() {
        final long[] times = eventTimes;
        for (int i=0; i<HISTORY_SIZE; i++) {
            // Long.MIN_VALUE marks a slot as empty. It stops the backward walk in
            // computeCurrentVelocity, and currentIndex is left as it is.
            times[i] = Long.MIN_VALUE;
        }
    }
    
    /**
     * Equivalent to invoking {@link #computeCurrentVelocity(int, float)} with a maximum
     * velocity of Float.MAX_VALUE.
     */
    public void computeCurrentVelocity(int units) {
        computeCurrentVelocity(units, Float.MAX_VALUE);
    }
    
    public float getXVelocity() {
        return xVelocity;
    }
    
    public float getYVelocity() {
        return yVelocity;
    }

    /**
     * Computes the velocity from the recent history, in pixels per {@code units}
     * milliseconds, clamped to {@code maxVelocity} in either direction.
     */
    public void computeCurrentVelocity(int units, float maxVelocity) {
        final float[] X = xPositions;
        final float[] Y = yPositions;
        final long[] TIME = eventTimes;
        final int N = currentIndex;
        final long RECENT = TIME[N];

        float oldestX, oldestY, newestX, newestY;
        long oldestTime;
        int oldestIndex;
        
        // If the newest slot is empty, count becomes 1 and both velocities are 0.
        if (RECENT != Long.MIN_VALUE) {
            final float RANGE = RECENT - ASSUME_POINTER_MOVE_STOPPED_TIME_MS;
            
            oldestIndex = N;
            // Stopping on a return to N limits the walk to HISTORY_SIZE samples.
            int nextOldestIndex = (N + HISTORY_SIZE - 1) % HISTORY_SIZE;

            // walk back through the ring buffer while samples are recent enough
            while (TIME[nextOldestIndex] >= RANGE && nextOldestIndex != N) {
                oldestIndex = nextOldestIndex;
                nextOldestIndex = (nextOldestIndex + HISTORY_SIZE - 1) % HISTORY_SIZE;
            }
        } else {
            oldestIndex = N;
        }

        newestX = X[oldestIndex];
        newestY = Y[oldestIndex];
        oldestX = newestX;
        oldestY = newestY;
        oldestTime = TIME[oldestIndex];

        float accumX = 0;
        float accumY = 0;
        // Samples from oldest to newest inclusive, wrapping. For oldest 8 and N 1, count is 4.
        int count = (N - oldestIndex + HISTORY_SIZE) % HISTORY_SIZE + 1;

        // With more than three samples, the newest one is left out of the loop.
        if (count > 3) {
            count--;
        }

        for (int i = 1; i < count; i++) {
            final int index = (oldestIndex + i) % HISTORY_SIZE;
            final int duration = (int)(TIME[index] - oldestTime);

            // Skipping equal timestamps avoids dividing by zero.
            if (duration == 0) {
                continue;
            }

            // For example, 30 px over 15 ms with units 1000 gives 2000 px/s.
            float accum = (X[index] - oldestX) / duration * units;
            // Each new estimate is averaged with the running value, so later samples weigh more. A
            // running value of exactly 0 is treated as unset.
            accumX = accumX == 0 ? accum : (accumX + accum) * .5f;

            accum = (Y[index] - oldestY) / duration * units;
            accumY = accumY == 0 ? accum : (accumY + accum) * .5f;
        }

        this.xVelocity = accumX < 0? Math.max(accumX, -maxVelocity) : Math.min(accumX, maxVelocity);
        this.yVelocity = accumY < 0? Math.max(accumY, -maxVelocity) : Math.min(accumY, maxVelocity);
    }
}
