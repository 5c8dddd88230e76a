/*
 * Base animator that lets a subclass's animate run only on every Nth frame. It runs a first delay
 * and a repeat delay counted in ticks (type 1) or milliseconds (type 2), tracks repeats and
 * notifies an optional listener. tick is the per-frame entry: it returns false while stopped,
 * delaying or between gated frames, and otherwise records the start time and calls animate through
 * aniSelf. Subclasses call reStart between cycles, which goes back through start to choose the
 * right delay. A backup instance holds the constructor's settings so reset can return to the
 * unstarted state.
 */
package a.dongfang.weather.mars;

public class XAnimator {
    public static final int ABSOLUTE = 0;
    public static final int DEFAULT_DURATION = 300;
    /**
     * Repeat count meaning repeat forever.
     */
    public static final int INFINITE = -1;
    public static final int MIN_ANIMATION_TIME = 5;
    public static final int RELATIVE_TO_SELF = 1;
    public static final int RESTART = 1;
    /**
     * Repeat mode in which XAlpha swaps its endpoints each cycle.
     */
    public static final int REVERSE = 2;
    public int mAnimatorType;
    public XAnimator mAnimatorBackup;
    public boolean mDelayNow;
    public long mDelayTime;
    /**
     * Ticks spent so far in a tick-mode delay.
     */
    public long mDelayTickCount;
    public boolean mFinished;
    public long mFirstDelayTime;
    /**
     * True until the first animate call; start uses it to choose the first delay over the repeat
     * delay.
     */
    public boolean mIsFirstTick = false;
    public boolean mIsAnimatorSet;
    public IAnimateListener mListener;
    public int mRepeatCount;
    /**
     * Tick calls between animate calls; starts equal to mTickCount and is scaled by slow.
     */
    public int mRealTickCount;
    public int mCurRepeatCount;
    public long mRepeatDelayTime;
    public int mRepeatMode;
    /**
     * Time the current time-mode delay began; zero means it has not begun.
     */
    public long mStartDelayTime;
    public boolean mStoped;
    public int mTickCount;
    public int mTickTimer;
    public int mCurStep;
    public int mDuration;
    public long mStartTime;
    public long mCurTime;

    public boolean aniSelf(
            XMatrix aMatrix, XComponent aSprite, long aCurTime, XRegion aClipRect) {
        return animate(aMatrix, aSprite, aCurTime, aClipRect);
    }

    public boolean animate(XMatrix aMtraix, XComponent aSprite, long aCurTime, XRegion aClipRc) {
        // The base class never animates; subclasses override this.
        return false;
    }

    public int getCurRepeatCount() {
        return this.mCurRepeatCount;
    }

    public int getDuration() {
        return this.mDuration;
    }

    public int getRepeatCount() {
        return this.mRepeatCount;
    }

    public long getRepeatDelayTime() {
        return this.mRepeatDelayTime;
    }

    public int getRepeatMode() {
        return this.mRepeatMode;
    }

    public boolean isAnimatorSet() {
        return this.mIsAnimatorSet;
    }

    public boolean isFinished() {
        return this.mFinished;
    }

    public boolean isIndelay() {
        return this.mDelayNow;
    }

    public boolean isRepeating() {
        // With INFINITE (-1) this stays true while the count is non-negative.
        return this.mCurRepeatCount != this.mRepeatCount;
    }

    public void reset() {
        // Needs the backup made by the seven-argument constructor; the single-argument one leaves
        // it null. Fields that the constructor never copies, such as start time, step, current
        // time and finished, come back as zero or false.
        this.mTickCount = this.mAnimatorBackup.mTickCount;
        this.mRealTickCount = this.mAnimatorBackup.mRealTickCount;
        this.mRepeatCount = this.mAnimatorBackup.mRepeatCount;
        this.mTickTimer = this.mAnimatorBackup.mTickTimer;
        this.mIsFirstTick = this.mAnimatorBackup.mIsFirstTick;
        this.mAnimatorType = this.mAnimatorBackup.mAnimatorType;
        this.mDuration = this.mAnimatorBackup.mDuration;
        this.mRepeatMode = this.mAnimatorBackup.mRepeatMode;
        this.mCurRepeatCount = this.mAnimatorBackup.mCurRepeatCount;
        this.mFirstDelayTime = this.mAnimatorBackup.mFirstDelayTime;
        this.mDelayTime = this.mAnimatorBackup.mDelayTime;
        this.mRepeatDelayTime = this.mAnimatorBackup.mRepeatDelayTime;
        this.mDelayNow = this.mAnimatorBackup.mDelayNow;
        this.mStoped = this.mAnimatorBackup.mStoped;
        this.mStartTime = this.mAnimatorBackup.mStartTime;
        this.mDelayTickCount = this.mAnimatorBackup.mDelayTickCount;
        this.mFinished = this.mAnimatorBackup.isFinished();
        this.mIsAnimatorSet = this.mAnimatorBackup.mIsAnimatorSet;
        this.mCurStep = this.mAnimatorBackup.mCurStep;
        this.mCurTime = this.mAnimatorBackup.mCurTime;
    }

    public void release() {
    }

    public void reStart(long aCurTime) {
        // Clearing the start time lets start record a new one; clearing the tick timer restarts
        // frame gating.
        this.mStartTime = 0;
        this.mTickTimer = 0;
        start(aCurTime);
    }

    public void setAnimateListener(IAnimateListener listener) {
        this.mListener = listener;
    }

    @Deprecated
    public void slow(float rate) {
        // e.g. tick count 3 at rate 2 gives an animate call every 6 ticks.
        this.mRealTickCount = (int) (((float) this.mTickCount) * rate);
    }

    public void start(long aCurTime) {
        this.mStoped = false;
        if (this.mIsFirstTick) {
            this.mDelayTime = this.mFirstDelayTime;
            if (this.mAnimatorType == 1 && this.mDelayTime > 0) {
                this.mDelayTickCount = 0;
                this.mDelayNow = true;
            } else if (this.mAnimatorType == 2 && this.mDelayTime > 0) {
                this.mStartDelayTime = aCurTime;
                this.mDelayNow = true;
            }
        } else {
            this.mDelayTime = this.mRepeatDelayTime;
            if (this.mAnimatorType == 1 && this.mDelayTime > 0) {
                this.mDelayTickCount = 0;
                this.mDelayNow = true;
            } else if (this.mAnimatorType == 2 && this.mDelayTime > 0) {
                this.mStartDelayTime = aCurTime;
                this.mDelayNow = true;
            }
        }
        // With no delay the start time is taken now and the listener is told; after a delay, tick
        // sets the start time instead.
        if (!this.mDelayNow && this.mStartTime == 0) {
            this.mStartTime = aCurTime;
            if (this.mListener != null) {
                this.mListener.onStart(this);
            }
        }
    }

    public void stop() {
        this.mStoped = true;
    }

    public XAnimator(int aTickCount) throws IllegalArgumentException {
        if (aTickCount <= 0) {
            throw new IllegalArgumentException("tickCount must > 0");
        }
        this.mTickCount = aTickCount;
        this.mRealTickCount = this.mTickCount;
        this.mTickTimer = 0;
        this.mIsFirstTick = true;
    }

    public synchronized boolean tick(XMatrix layer, XComponent aSprite, long nowTime, XRegion rc) {
        boolean flag;
        if (this.mStoped) {
            flag = false;
        } else if (isIndelay()) {
            // A time-mode delay set up by the constructor has no begin time yet, so it begins on
            // this tick.
            if (this.mAnimatorType == 2 && this.mStartDelayTime == 0) {
                start(nowTime);
            }
            if (this.mAnimatorType == 1) {
                long delayTicks = this.mDelayTickCount + 1;
                this.mDelayTickCount = delayTicks;
                if (delayTicks >= this.mDelayTime) {
                    this.mDelayNow = false;
                }
            } else if (this.mAnimatorType == 2) {
                long delayElapsed = nowTime - this.mStartDelayTime;
                if (delayElapsed >= this.mDelayTime) {
                    // The delay ended within one cycle, so the animation starts exactly when the
                    // delay ran out rather than at this later frame.
                    if (delayElapsed <= ((long) this.mDuration) + this.mDelayTime) {
                        this.mDelayNow = false;
                        this.mStartTime = this.mStartDelayTime + this.mDelayTime;
                        this.mStartDelayTime = 0;
                    } else {
                        // Frames were missed past a whole cycle, so find the phase within the
                        // delay-plus-duration period, first removing the first cycle. E.g. first
                        // delay 100, repeat delay 50, duration 300, elapsed 600: 200 remains,
                        // period 350, interval 200 ≥ 50, so start is now minus 150.
                        if (this.mDelayTime == this.mFirstDelayTime) {
                            delayElapsed -= ((long) this.mDuration) + this.mDelayTime;
                            this.mDelayTime = this.mRepeatDelayTime;
                        }
                        long interval = delayElapsed % (this.mDelayTime + ((long) this.mDuration));
                        if (interval >= this.mDelayTime) {
                            this.mDelayNow = false;
                            this.mStartTime = nowTime - interval + this.mDelayTime;
                            this.mStartDelayTime = 0;
                        } else {
                            // Still inside a repeat delay: move its begin so the remaining wait is
                            // kept.
                            this.mStartDelayTime = nowTime - interval;
                        }
                    }
                }
            }
            flag = false;
        } else {
            if (this.mStartTime == 0) {
                this.mStartTime = nowTime;
                if (this.mListener != null) {
                    this.mListener.onStart(this);
                }
            }
            this.mTickTimer++;
            // Only every mRealTickCount-th call animates; with 3, calls 3, 6 and 9.
            if (this.mTickTimer < this.mRealTickCount) {
                flag = false;
            } else {
                this.mTickTimer = 0;
                flag = aniSelf(layer, aSprite, nowTime, rc);
                // The first animate call always reports a change so the first frame is drawn.
                if (this.mIsFirstTick) {
                    this.mIsFirstTick = false;
                    flag = true;
                }
            }
        }
        return flag;
    }

    public XAnimator(
            int aTickCount, int aRepeatMode, int aRepeatCount, int aDuration, int aAnimatorType, long aFirstDelayTime,
            long aRepeatDelayTime) throws IllegalArgumentException {
        if (aTickCount <= 0) {
            throw new IllegalArgumentException("tickCount must > 0");
        }
        this.mTickCount = aTickCount;
        this.mRealTickCount = this.mTickCount;
        this.mRepeatCount = aRepeatCount;
        this.mTickTimer = 0;
        this.mIsFirstTick = true;
        this.mAnimatorType = aAnimatorType;
        this.mDuration = aDuration;
        this.mRepeatMode = aRepeatMode;
        this.mCurRepeatCount = 0;
        this.mFirstDelayTime = aFirstDelayTime;
        this.mDelayTime = this.mFirstDelayTime;
        this.mRepeatDelayTime = aRepeatDelayTime;
        if (this.mDelayTime > 0) {
            this.mDelayNow = true;
        }
        // The single-argument constructor builds no backup, so this copy does not recurse.
        this.mAnimatorBackup = new XAnimator(aTickCount);
        this.mAnimatorBackup.mTickCount = this.mTickCount;
        this.mAnimatorBackup.mRealTickCount = this.mRealTickCount;
        this.mAnimatorBackup.mRepeatCount = this.mRepeatCount;
        this.mAnimatorBackup.mTickTimer = this.mTickTimer;
        this.mAnimatorBackup.mIsFirstTick = this.mIsFirstTick;
        this.mAnimatorBackup.mAnimatorType = this.mAnimatorType;
        this.mAnimatorBackup.mDuration = this.mDuration;
        this.mAnimatorBackup.mRepeatMode = this.mRepeatMode;
        this.mAnimatorBackup.mCurRepeatCount = this.mCurRepeatCount;
        this.mAnimatorBackup.mFirstDelayTime = this.mFirstDelayTime;
        this.mAnimatorBackup.mDelayTime = this.mDelayTime;
        this.mAnimatorBackup.mRepeatDelayTime = this.mRepeatDelayTime;
        this.mAnimatorBackup.mDelayNow = this.mDelayNow;
    }
}
