/*
 * Rotates a component by adding a rotation to its XMatrix on each animate call, with the angle
 * interpolated between a start and an end value by progress. Progress counts steps in frame mode
 * and elapsed milliseconds otherwise. At the end the animation either finishes or restarts, and in
 * repeat mode 2 the start and end angles are swapped. A second instance built in the constructor
 * stores the initial settings, which reset() restores.
 */
package a.dongfang.weather.mars;

public class XRotate extends XAnimator {

    public float mFromDegrees;
    public float mToDegrees;
    public float mCurDegrees;
    public float mPivotX;
    public float mPivotY;
    public int mPivotXType;
    public int mPivotYType;

    /**
     * Snapshot of the constructor's settings, including the corrected duration; reset() copies it
     * back, undoing any angle swaps made by reverse repeats.
     */
    public XRotate mXAlphaBackup;

    /**
     * Forwards to the base constructor with delay and animatorType moved after the repeat
     * arguments; the full constructor uses it to build the snapshot.
     */
    public XRotate(int id, int delay, int animatorType, int repeatCount, int repeatMode, long startTime, long durationMillis)
            throws IllegalArgumentException {
        super(id, repeatCount, repeatMode, delay, animatorType, startTime, durationMillis);
    }

    // animatorType为1时按帧播放，否则按毫秒播放
    public XRotate(int id, float fromAlpha, float toAlpha, int pivotXType,
                   float pivotX, int pivotYType, float pivotY, int delay,
                   int animatorType, int repeatCount, int repeatMode, long startTime, long durationMillis)
            throws IllegalArgumentException {
        super(id, repeatCount, repeatMode, delay, animatorType, startTime, durationMillis);

        // The fromAlpha and toAlpha arguments hold angles in degrees.
        this.mFromDegrees = fromAlpha;
        this.mToDegrees = toAlpha;
        this.mCurDegrees = 0;
        this.mPivotX = pivotX;
        this.mPivotY = pivotY;
        this.mPivotXType = pivotXType;
        this.mPivotYType = pivotYType;

        this.mAnimatorType = animatorType;
        // A duration below 1 becomes 1 step in frame mode or 300 ms otherwise, which keeps
        // getProgress from dividing by zero.
        if (mAnimatorType == 1) {
            if (mDuration < 1) {
                this.mDuration = 1;
            }

        } else {
            if (mDuration < 1) {
                this.mDuration = 300;
            }

        }

        mXAlphaBackup = new XRotate(id, delay, animatorType, repeatCount, repeatMode,
                startTime, durationMillis);
        mXAlphaBackup.mFromDegrees = mFromDegrees;
        mXAlphaBackup.mToDegrees = mToDegrees;
        mXAlphaBackup.mCurDegrees = mCurDegrees;
        mXAlphaBackup.mPivotX = mPivotX;
        mXAlphaBackup.mPivotY = mPivotY;
        mXAlphaBackup.mPivotXType = mPivotXType;
        mXAlphaBackup.mPivotYType = mPivotYType;

        mXAlphaBackup.mAnimatorType = mAnimatorType;
        mXAlphaBackup.mDuration = this.mDuration;
    }

    private void next(XMatrix xMatrix, XComponent component) {
        int per = getProgress();
        // Frame-mode progress runs from 0 to 100 and time-mode progress from 0 to 100000, so each
        // is divided by its own maximum. Example: rotating from 0 to 90, step 5 of 10 gives 50 /
        // 100, and 150 ms of 300 gives 50000 / 100000; both yield 45 degrees.
        mCurDegrees = mFromDegrees + (mToDegrees - mFromDegrees) * (per / (mAnimatorType == 1 ? 100f : 100000f));
        int x = component.getX();
        int y = component.getY();
        float pivotX;
        float pivotY;
        // 类型1表示相对于组件自身位置
        if (mPivotXType == 1) {
            pivotX = x + mPivotX;
        } else {
            pivotX = mPivotX;
        }
        if (mPivotYType == 1) {
            pivotY = y + mPivotY;
        } else {
            pivotY = mPivotY;
        }

        // postRotate applies after whatever transforms the matrix already holds.
        xMatrix.getMatrix().postRotate(mCurDegrees, pivotX, pivotY);// mCurDegrees为正数顺时针旋转，反之逆时针旋转
    }

    @Override
    public boolean animate(XMatrix xmatrix, XComponent component, long secondInfo, XRegion xRegion) {

        // A zero step or time marks a fresh cycle, so the angle restarts from mFromDegrees and the
        // finished flag is cleared.
        if (mAnimatorType == 1) {// 按帧动画
            if (mCurStep == 0) {
                mCurDegrees = mFromDegrees;
                mFinished = false;
            }
        } else {
            if (mCurTime == 0) {
                mCurDegrees = mFromDegrees;
                mFinished = false;
            }
        }
        // Once finished, the matrix is left untouched and false is returned.
        if (mFinished) {
            return false;
        }
        // 根据当前的时间更新下一帧
        if (mAnimatorType == 1) {
            mCurStep++;
        } else {
            mCurTime = secondInfo;
        }

        // Clamps the time so progress never passes the end of the cycle.
        if ((mCurTime - mStartTime) >= mDuration) {

            mCurTime = mStartTime + mDuration;
        }

        next(xmatrix, component);

        if (mAnimatorType == 1) {
            // At the last step the animation either finishes (repeats used up and the count is not
            // -1) or restarts through reSet and counts one more repeat. Steps between the first
            // and the last report progress to the listener.
            if (mCurStep == 1 || !(mCurStep < mDuration)) {// 第一步或已到达最后一步
                if (mCurStep == mDuration) {
                    if (mCurRepeatCount >= mRepeatCount
                            && mRepeatCount != -1) {// 动画已经结束，-1表示无限循环
                        mFinished = true;
                    } else {
                        // 判断是否要循环播放，需要，则重置下一次播放的起始时间
                        long delta = this.mDuration + getRepeatDelayTime();
                        long curDelta = (secondInfo - mCurTime) / delta;
                        long ss = mCurTime + curDelta * delta;
                        reSet(ss);
                        mCurRepeatCount++;
                    }
                }

            } else {// 非第一步和最后一步
                if (mListener != null) {
                    mListener.onProgress(this, getProgress());
                }
            }

        } else {// 按毫秒播放的动画
            // The listener hears progress only after the first 5 ms and before the end.
            if (((mCurTime - mStartTime) > 5) && (mCurTime - mStartTime < mDuration)) {// 前5个毫秒不用处理
                if (mListener != null) {
                    mListener.onProgress(this, getProgress());
                }

            } else if ((mCurTime - mStartTime) >= mDuration) {// 到达最后一帧
                if (mCurRepeatCount >= mRepeatCount
                        && mRepeatCount != -1) {
                    mFinished = true;
                } else {
                    // 判断是否要循环播放，需要，则重置下一次播放的起始时间
                    long delta = this.mDuration + getRepeatDelayTime();
                    // Example: duration 300 and repeat delay 100 give delta 400. With mCurTime
                    // clamped to start + 300 and secondInfo at start + 1200, 900 / 400 = 2 whole
                    // cycles were skipped, so the next cycle starts at start + 1100 and the repeat
                    // count grows by 3.
                    long curDelta = (secondInfo - mCurTime) / delta;
                    long nextTime = mCurTime + curDelta * delta;
                    resetInTime(nextTime, curDelta);
                    mCurRepeatCount += curDelta + 1;
                }
            }

        }

        return true;
    }

    public float getCurDegrees() {
        return mCurDegrees;
    }

    public float getFromDegrees() {
        return mFromDegrees;
    }

    public float getPivotX() {
        return mPivotX;
    }

    public float getPivotY() {
        return mPivotY;
    }

    public int getProgress() {

        if (mAnimatorType == 1) {
            // Integer division, so step 1 of 3 gives 33.
            return (mCurStep * 100) / this.mDuration;
        } else {
            // Capped at 100000 once the elapsed time passes the duration.
            int per = (int) (((mCurTime - mStartTime) * 100000) / mDuration);
            if (per <= 100000) {
                return per;
            }

            return 100000;
        }

    }

    public float getToDegrees() {
        return mToDegrees;
    }

    /**
     * Frame-mode restart: clears the step and time, and in repeat mode 2 swaps the start and end
     * angles so the next cycle runs backwards.
     */
    public void reSet(long secondInfo) {

        this.mCurStep = 0;
        this.mCurTime = 0;

        // 重复模式2为往返播放，交换起止角度
        if (mRepeatMode == 2) {
            float bak = mFromDegrees;
            mFromDegrees = mToDegrees;
            mToDegrees = bak;
        }
        reStart(secondInfo);
    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {
        super.reset();

        // Restores the constructed angles, pivots, mode and duration, undoing swaps made by
        // reverse repeats.
        mFromDegrees = mXAlphaBackup.mFromDegrees;
        mToDegrees = mXAlphaBackup.mToDegrees;
        mCurDegrees = mXAlphaBackup.mCurDegrees;
        mPivotX = mXAlphaBackup.mPivotX;
        mPivotY = mXAlphaBackup.mPivotY;
        mPivotXType = mXAlphaBackup.mPivotXType;
        mPivotYType = mXAlphaBackup.mPivotYType;

        mAnimatorType = mXAlphaBackup.mAnimatorType;
        mDuration = mXAlphaBackup.mDuration;
    }


    public void resetInTime(long secondInfo, long timesTranslated) {

        this.mCurStep = 0;
        this.mCurTime = 0;

        // Each finished cycle flips direction in mode 2. The skipped cycles plus the one just
        // ended make an odd total only when timesTranslated is even, so only then are the angles
        // swapped.
        if (mRepeatMode == 2 && timesTranslated % 2 == 0) {
            float bak = mFromDegrees;
            mFromDegrees = mToDegrees;
            mToDegrees = bak;
        }
        reStart(secondInfo);
    }
}
