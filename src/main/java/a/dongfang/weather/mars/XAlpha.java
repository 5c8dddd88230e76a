/*
 * Fades alpha from one value to another over a duration counted either in animation steps or in
 * milliseconds, and sets the result on the matrix each frame. animate advances the step or the
 * time, and next turns progress into an alpha. At each cycle end the animator restarts, swapping
 * the endpoints in reverse mode, or else marks itself finished. A second XAlpha holds the initial
 * endpoints and the clamped duration so that reset can restore them.
 */
package a.dongfang.weather.mars;

public class XAlpha extends XAnimator {
    public float mFromAlpha;
    public float mToAlpha;
    public float mCurAlpha;
    /**
     * Built with the seven-argument constructor, which creates no XAlpha backup of its own, so
     * construction does not recurse.
     */
    public XAlpha mXAlphaBackup;

    @Override
    public void release() {
    }

    public void resetInTime(long startTime, long cycles) {
        this.mCurStep = 0;
        this.mCurTime = 0;
        // cycles is the number of whole periods skipped after the cycle that just ended; swapping
        // only when it is even gives one net swap for an odd total of finished cycles.
        if (this.mRepeatMode == 2 && cycles % 2 == 0) {
            float f = this.mFromAlpha;
            this.mFromAlpha = this.mToAlpha;
            this.mToAlpha = f;
        }
        reStart(startTime);
    }

    public float getFromAlpha() {
        return this.mFromAlpha;
    }

    public int getProgress() {
        // Step mode yields a percentage by integer division, e.g. step 3 of 10 gives 30; time mode
        // yields parts per 100000, capped, e.g. 150 ms of 300 gives 50000.
        if (this.mAnimatorType == 1) {
            return this.mCurStep * 100 / this.mDuration;
        }
        int progress = (int) ((this.mCurTime - this.mStartTime) * 100000L / this.mDuration);
        return progress <= 100000 ? progress : 100000;
    }

    public XAlpha(int aTickCount, float aFromAlpha, float aToAlpha, int aDuration, int aAnimatorType, int aRepeatMode,
                  int aRepeatCount, long aFirstDelayTime, long aRepeatDelayTime) throws IllegalArgumentException {
        super(aTickCount, aRepeatMode, aRepeatCount, aDuration, aAnimatorType, aFirstDelayTime, aRepeatDelayTime);
        this.mFromAlpha = aFromAlpha;
        this.mToAlpha = aToAlpha;
        this.mCurAlpha = 0f;
        if (aAnimatorType == 1) {
            // A step duration of at least 1 keeps getProgress from dividing by zero; time mode
            // falls back to the default.
            if (this.mDuration < 1) {
                this.mDuration = 1;
            }
        } else if (this.mDuration < 1) {
            this.mDuration = XAnimator.DEFAULT_DURATION;
        }
        this.mXAlphaBackup = new XAlpha(aTickCount, aRepeatMode, aRepeatCount, aDuration, aAnimatorType, aFirstDelayTime,
                aRepeatDelayTime);
        this.mXAlphaBackup.mFromAlpha = aFromAlpha;
        this.mXAlphaBackup.mToAlpha = this.mToAlpha;
        this.mXAlphaBackup.mCurAlpha = 0f;
        this.mXAlphaBackup.mDuration = this.mDuration;
    }

    public float getmToAlpha() {
        return this.mToAlpha;
    }

    @Override
    public boolean animate(XMatrix layer, XComponent sprite, long nowTime, XRegion rc) {
        if (this.mAnimatorType == 1) {
            // At the first step or time of a cycle, restart from the start alpha and clear the
            // finished flag.
            if (this.mCurStep == 0) {
                this.mCurAlpha = this.mFromAlpha;
                this.mFinished = false;
            }
        } else if (this.mCurTime == 0) {
            this.mCurAlpha = this.mFromAlpha;
            this.mFinished = false;
        }
        if (this.mFinished) {
            return false;
        }
        if (this.mAnimatorType == 1) {
            this.mCurStep++;
        } else {
            this.mCurTime = nowTime;
        }
        // Clamping keeps progress at or below 100000 on late frames.
        if (this.mCurTime - this.mStartTime >= ((long) this.mDuration)) {
            this.mCurTime = this.mStartTime + ((long) this.mDuration);
        }
        next(layer, sprite);
        if (this.mAnimatorType == 1) {
            // No progress callback on the first or the last step; at the final step the animator
            // repeats, INFINITE being -1, or finishes.
            if (this.mCurStep == 1 || this.mCurStep >= this.mDuration) {
                if (this.mCurStep == this.mDuration) {
                    if (this.mCurRepeatCount < this.mRepeatCount || this.mRepeatCount == XAnimator.INFINITE) {
                        reSet(nowTime);
                        this.mCurRepeatCount += 1;
                    } else {
                        this.mFinished = true;
                    }
                }
            } else if (this.mListener != null) {
                this.mListener.onProgress(this, getProgress());
            }
        } else if (this.mCurTime - this.mStartTime <= 5 || this.mCurTime - this.mStartTime >= ((long) this.mDuration)) {
            if (this.mCurTime - this.mStartTime >= ((long) this.mDuration)) {
                if (this.mCurRepeatCount < this.mRepeatCount || this.mRepeatCount == -1) {
                    // Catches up on missed cycles: with duration 300, repeat delay 100 and the
                    // frame 950 ms past the clamped end, val is 2, the next cycle starts 800 ms
                    // after that end and the repeat count grows by 3.
                    long duration = ((long) this.mDuration) + getRepeatDelayTime();
                    long val = (nowTime - this.mCurTime) / duration;
                    resetInTime(this.mCurTime + (duration * val), val);
                    this.mCurRepeatCount = (int) ((((long) this.mCurRepeatCount) + val) + 1);
                } else {
                    this.mFinished = true;
                }
            }
        } else if (this.mListener != null) {
            this.mListener.onProgress(this, getProgress());
        }
        // Also true on the frame that finishes; only an animator that was already finished returns
        // false.
        return true;
    }

    public void reSet(long nowTime) {
        this.mCurStep = 0;
        this.mCurTime = 0;
        // Reverse mode swaps the endpoints at every step-mode repeat.
        if (this.mRepeatMode == 2) {
            float f = this.mFromAlpha;
            this.mFromAlpha = this.mToAlpha;
            this.mToAlpha = f;
        }
        reStart(nowTime);
    }

    @Override
    public void reset() {
        // The superclass restores timing; the clamped duration and alpha values are restored here.
        super.reset();
        this.mDuration = this.mXAlphaBackup.mDuration;
        this.mCurAlpha = this.mXAlphaBackup.mCurAlpha;
        this.mFromAlpha = this.mXAlphaBackup.mFromAlpha;
        this.mToAlpha = this.mXAlphaBackup.mToAlpha;
    }

    public float getmCurAlpha() {
        return this.mCurAlpha;
    }

    private void next(XMatrix playBoard, XComponent sprite) {
        int progress = getProgress();
        float full = this.mAnimatorType == 1 ? 100.0f : 100000.0f;
        // Linear blend, e.g. 0 to 1 at progress 50000 of 100000 gives 0.5.
        this.mCurAlpha = this.mFromAlpha + ((this.mToAlpha - this.mFromAlpha) * (((float) progress) / full));
        playBoard.setAlpha(this.mCurAlpha);
    }

    public XAlpha(int aTickCount, int aRepeatMode, int aRepeatCount, int aDuration, int aAnimatorType,
                  long aFirstDelayTime, long aRepeatDelayTime) throws IllegalArgumentException {
        super(aTickCount, aRepeatMode, aRepeatCount, aDuration, aAnimatorType, aFirstDelayTime, aRepeatDelayTime);
    }
}
