/*
 * Scale animator: each animate call either adds one step (type 1) or takes the given time, turns
 * progress into a fraction and post-multiplies the matrix with the interpolated scale. The pivot
 * is either a fixed point or offset from the component's position. At the end of a cycle it
 * finishes or repeats, and REVERSE swaps from and to. The full constructor also builds a backup
 * instance holding the starting values, and reset() copies them back after a run has swapped them.
 */
package a.dongfang.weather.mars;

/**
 * Scales from (mFromX, mFromY) to (mToX, mToY) about a pivot; REVERSE repeats swap the two.
 */
public class XScale extends XAnimator {

    public float mFromX;
    public float mToX;
    public float mFromY;
    public float mToY;
    public float mCurX;
    public float mCurY;
    public float mPivotX;
    public float mPivotY;
    public int mPivotXType;
    public int mPivotYType;

    /**
     * Only the full constructor creates this; swap changes the from and to fields, so the
     * originals live here.
     */
    public XScale mXScaleBackup;

    /**
     * Builds the bare instance that holds the values reset() restores.
     */
    public XScale(int tickCount, int repeatMode, int repeatCount, int duration, int animatorType, long firstDelayTime,
                  long repeatDelayTime) throws IllegalArgumentException {
        // Leaves every scale field at 0 and creates no backup; the full constructor fills the
        // fields it needs.
        super(tickCount, repeatMode, repeatCount, duration, animatorType, firstDelayTime, repeatDelayTime);
    }

    // animatorType为1时按帧播放，否则按毫秒播放
    public XScale(int tickCount, float fromX, float toX, float fromY, float toY, int pivotXType, float pivotX,
                  int pivotYType, float pivotY, int duration, int animatorType, int repeatMode, int repeatCount,
                  long firstDelayTime, long repeatDelayTime) throws IllegalArgumentException {
        super(tickCount, repeatMode, repeatCount, duration, animatorType, firstDelayTime, repeatDelayTime);
        mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
        mCurX = 1;
        mCurY = 1;
        mPivotX = pivotX;
        mPivotY = pivotY;
        mPivotXType = pivotXType;
        mPivotYType = pivotYType;
        // getProgress divides by the duration: frame mode needs at least 1, time mode falls back
        // to DEFAULT_DURATION.
        if (mAnimatorType == 1) {
            if (mDuration < 1) {
                mDuration = 1;
            }
        } else if (mDuration < 1) {
            mDuration = DEFAULT_DURATION;
        }

        // Built with the raw duration and then given the corrected one below, e.g. 0 in frame mode
        // becomes 1 in both.
        mXScaleBackup = new XScale(tickCount, repeatMode, repeatCount, duration, animatorType, firstDelayTime,
                repeatDelayTime);
        mXScaleBackup.mFromX = mFromX;
        mXScaleBackup.mToX = mToX;
        mXScaleBackup.mFromY = mFromY;
        mXScaleBackup.mToY = mToY;
        mXScaleBackup.mCurX = mCurX;
        mXScaleBackup.mCurY = mCurY;
        mXScaleBackup.mPivotX = mPivotX;
        mXScaleBackup.mPivotY = mPivotY;
        mXScaleBackup.mPivotXType = mPivotXType;
        mXScaleBackup.mPivotYType = mPivotYType;
        mXScaleBackup.mDuration = mDuration;
    }

    private void next(XMatrix xMatrix, XComponent component) {
        // Time-mode progress 50000 gives 0.5, and frame-mode progress 50 also gives 0.5; scaling
        // from 1 to 2 then yields 1.5.
        float per = getProgress() / 100000f;
        if (mAnimatorType == 1) {
            per = getProgress() / 100f;
        }
        mCurX = mFromX + (mToX - mFromX) * per;
        mCurY = mFromY + (mToY - mFromY) * per;
        // 类型1表示相对于组件自身位置
        float pivotX = mPivotXType == 1 ? component.getX() + mPivotX : mPivotX;
        float pivotY = mPivotYType == 1 ? component.getY() + mPivotY : mPivotY;
        // postScale applies after the transforms already in the matrix, so it acts on their
        // result.
        xMatrix.getMatrix().postScale(mCurX, mCurY, pivotX, pivotY);
    }

    @Override
    public boolean animate(XMatrix xmatrix, XComponent component, long secondInfo, XRegion xRegion) {
        // A step or time of 0 marks a fresh run: the scale restarts at the from values.
        if (mAnimatorType == 1 ? mCurStep == 0 : mCurTime == 0) {
            mCurX = mFromX;
            mCurY = mFromY;
            mFinished = false;
        }
        if (mFinished) {
            return false;
        }
        if (mAnimatorType == 1) {
            mCurStep++;
        } else {
            mCurTime = secondInfo;
        }
        // Caps elapsed time at one duration, so time-mode progress never passes 100000.
        if ((mCurTime - mStartTime) >= mDuration) {
            mCurTime = mStartTime + mDuration;
        }

        next(xmatrix, component);

        if (mAnimatorType == 1) {
            // With duration 10, steps 2 to 9 report progress; at step 10 the run finishes or
            // repeats, and step 1 reports nothing.
            if (mCurStep == 1 || !(mCurStep < mDuration)) {
                if (mCurStep == mDuration) {
                    // Finishes once the repeat count is reached, unless it is INFINITE.
                    if (mCurRepeatCount >= mRepeatCount && mRepeatCount != INFINITE) {
                        mFinished = true;
                    } else {
                        reSet(secondInfo);
                        mCurRepeatCount++;
                    }
                }
            } else if (mListener != null) {
                mListener.onProgress(this, getProgress());
            }
        } else {
            // Progress is reported only strictly between MIN_ANIMATION_TIME and the duration.
            if ((mCurTime - mStartTime) > MIN_ANIMATION_TIME && (mCurTime - mStartTime) < mDuration) {
                if (mListener != null) {
                    mListener.onProgress(this, getProgress());
                }
            } else if ((mCurTime - mStartTime) >= mDuration) {
                if (mCurRepeatCount >= mRepeatCount && mRepeatCount != INFINITE) {
                    mFinished = true;
                } else {
                    // Skips the whole cycles missed since the end, as XRotate does.
                    long delta = mDuration + getRepeatDelayTime();
                    // E.g. duration 1000, delay 200, start 0, time capped at 1000, secondInfo
                    // 3700: 2700 / 1200 = 2 cycles skipped. The restart is at 3400, and the count
                    // rises by 3.
                    long curDelta = (secondInfo - mCurTime) / delta;
                    resetInTime(mCurTime + curDelta * delta, curDelta);
                    mCurRepeatCount += curDelta + 1;
                }
            }
        }
        return true;
    }

    /**
     * Frame mode gives a whole percent; time mode scales to 100000 and caps there.
     */
    public int getProgress() {
        if (mAnimatorType == 1) {
            // Step 3 of 12 gives 25.
            return (mCurStep * 100) / mDuration;
        }
        // 250 ms of 1000 gives 25000.
        int per = (int) (((mCurTime - mStartTime) * 100000) / mDuration);
        return per <= 100000 ? per : 100000;
    }

    /**
     * Frame-mode repeat: REVERSE swaps the from and to scales on every cycle.
     */
    public void reSet(long secondInfo) {
        // Zero step and time make animate treat the next call as a fresh run and reload the from
        // values.
        mCurStep = 0;
        mCurTime = 0;
        if (mRepeatMode == REVERSE) {
            swap();
        }
        reStart(secondInfo);
    }

    /**
     * Swaps only when an even number of cycles were skipped, so the direction still alternates
     * once per played cycle.
     */
    public void resetInTime(long secondInfo, long timesTranslated) {
        mCurStep = 0;
        mCurTime = 0;
        if (mRepeatMode == REVERSE && timesTranslated % 2 == 0) {
            swap();
        }
        reStart(secondInfo);
    }

    private void swap() {
        float x = mFromX;
        mFromX = mToX;
        mToX = x;
        float y = mFromY;
        mFromY = mToY;
        mToY = y;
    }

    @Override
    public void reset() {
        // After the base reset, the scale fields come from the backup, so a REVERSE run that
        // stopped swapped starts in its first direction again.
        super.reset();
        mFromX = mXScaleBackup.mFromX;
        mToX = mXScaleBackup.mToX;
        mFromY = mXScaleBackup.mFromY;
        mToY = mXScaleBackup.mToY;
        mCurX = mXScaleBackup.mCurX;
        mCurY = mXScaleBackup.mCurY;
        mPivotX = mXScaleBackup.mPivotX;
        mPivotY = mXScaleBackup.mPivotY;
        mPivotXType = mXScaleBackup.mPivotXType;
        mPivotYType = mXScaleBackup.mPivotYType;
        mDuration = mXScaleBackup.mDuration;
    }
}
