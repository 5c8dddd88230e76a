/*
 * Measures frames per second when computeFps is called once per frame with a time in which 1000
 * units make one second.
 */
package com.go.gl.util;

public class FpsCounter {
	public long currentTime, lastSecondStart, lastSampleTime;
	public int framesThisSecond, intervalSeconds;
	public float framesAccumulated, fps;

	public FpsCounter(int _intervalSeconds) {
		intervalSeconds = _intervalSeconds;
		reset();
	}

	public void reset() {
		currentTime = 0;
		lastSecondStart = 0;
		lastSampleTime = 0;
		framesThisSecond = 0;
		framesAccumulated = 0;
	}

	/* return true if it has calculated a new fps */
	public boolean computeFps(long newTime) {
		boolean newFPS = false;
		currentTime = newTime;

		// A lastSampleTime of 0 marks a fresh counter, so timing starts at the first call.
		if (lastSampleTime == 0)
			lastSecondStart = lastSampleTime = currentTime;

		if (currentTime >= (lastSecondStart + 1000)) {
			lastSecondStart = currentTime;
			framesAccumulated += framesThisSecond;
			framesThisSecond = 0;
		}

		if (currentTime >= lastSampleTime + (intervalSeconds * 1000)) {
			lastSampleTime = currentTime;
			// Averages whole-second frame counts over the interval, e.g. 120 frames in a 2-second
			// interval gives 60.
			fps = (float) framesAccumulated / intervalSeconds;
			framesAccumulated = 0;
			newFPS = true;
		}

		framesThisSecond++;
		return newFPS;
	}

	public float getFps() {
		return fps;
	}
}
