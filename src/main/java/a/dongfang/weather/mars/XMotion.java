/*
 * Base for animators that move a component between start and end coordinates, counting either
 * frames (type 1) or elapsed time against mDuration. animate resets the position when the counter
 * is zero, advances the counter, clamps the time, and calls the subclass's next. It then reports
 * progress, or at the end either finishes or repeats, swapping the endpoints in repeat mode 2.
 */
package a.dongfang.weather.mars;

public abstract class XMotion extends XAnimator {

	public int mStartX;
	public int mStartY;
	public int mEndX;
	public int mEndY;
	public int mCurX;
	public int mCurY;
	public boolean mOutScreenX;
	public boolean mOutScreenY;

	public XMotion(int id, int startX, int startY, int endX, int endY,
			int duration, int animatorType, int repeatCount, int repeatMode,
			boolean outScreenX, boolean outScreenY, long startTime, long curTime)
			throws IllegalArgumentException {
		super(id, repeatCount, repeatMode, duration, animatorType, startTime, curTime);
		mIsAnimatorSet = false;
		mStartX = startX;
		mStartY = startY;
		mEndX = endX;
		mEndY = endY;
		mCurX = startX;
		mCurY = startY;
		mOutScreenX = outScreenX;
		mOutScreenY = outScreenY;
		// animator type 1 counts steps, otherwise time
		if (animatorType == 1) {
			if (mDuration < 1) {
				mDuration = 1;
			}
		} else if (mDuration < 1) {
			mDuration = 300;
		}
	}

	/**
	 * Returns false only when the animation was already finished on entry.
	 */
	@Override
	public final boolean animate(XMatrix matrix, XComponent component, long animatorTime,
			XRegion region) {

		if (mAnimatorType == 1) {
			if (mCurStep == 0) {
				mCurX = mStartX;
				mCurY = mStartY;
				mFinished = false;
			}
		} else {
			if (mCurTime == 0) {
				mCurX = mStartX;
				mCurY = mStartY;
				mFinished = false;
			}
		}
		if (mFinished) {
			return false;
		}
		if (mAnimatorType == 1) {
			mCurStep++;
		} else {
			mCurTime = animatorTime;
		}
		// Clamping keeps next from seeing an elapsed time past the duration, so the calculators
		// land exactly on the end values.
		if ((mCurTime - mStartTime) >= mDuration) {
			mCurTime = mStartTime + mDuration;
		}
		next(matrix, component);
		if (mAnimatorType == 1) {
			// Progress is skipped on the first step, and the final step goes to the repeat branch
			// instead.
			if (mCurStep != 1 && (mCurStep < mDuration)) {
				if (mListener != null) {
					mListener.onProgress(this, (int) (getProgress() * 100));
				}
			} else if (mCurStep == mDuration) {
				// a repeat count of -1 repeats forever
				if (mCurRepeatCount >= mRepeatCount && mRepeatCount != -1) {
					mFinished = true;
				} else {
					reSet(animatorTime);
					mCurRepeatCount++;
				}
			}
		} else {
			if ((mCurTime - mStartTime) > 5 && (mCurTime - mStartTime) < mDuration) {
				if (mListener != null) {
					mListener.onProgress(this, (int) (getProgress() * 100));
				}
			} else if ((mCurTime - mStartTime) >= mDuration) {
				if (mCurRepeatCount >= mRepeatCount && mRepeatCount != -1) {
					mFinished = true;
				} else {
					// Skips the whole cycles missed since the clamped end. With duration 300 and a
					// repeat delay of 100, each cycle is 400; if animatorTime is 700 past the
					// clamped end, loopCount is 1, restart happens 400 later and the repeat count
					// rises by 2.
					long durationTime = mDuration + getRepeatDelayTime();

					long timeLie = animatorTime - mCurTime;
					long loopCount = timeLie / durationTime;
					long leftTime = mCurTime + (loopCount * durationTime);
					resetInTime(leftTime, loopCount);
					mCurRepeatCount += loopCount + 1;
				}
			}
		}
		return true;
	}

	public int getCurX() {
		return mCurX;
	}

	public int getCurY() {
		return mCurY;
	}

	public int getEndX() {
		return mEndX;
	}

	public int getEndY() {
		return mEndY;
	}

	/**
	 * Step mode is not capped, while time mode is capped at 1.0.
	 */
	public float getProgress() {
		if (mAnimatorType == 1) {
			float result = mCurStep * 1.0f / (mDuration * 1.0f);
			return result;
		} else {
			float pro = (mCurTime - mStartTime) * 1.0f / (mDuration * 1.0f);
			return pro > 1.0f ? 1.0f : pro;
		}
	}

	public int getStartX() {
		return mStartX;
	}

	public int getStartY() {
		return mStartY;
	}

	public abstract void next(XMatrix xMatrix, XComponent component);

	public void reSet(long animatorTime) {
		mCurStep = 0;
		mCurTime = 0;
		// repeat mode 2 swaps start and end
		if (mRepeatMode == 2) {
			int startX = mStartX;
			int startY = mStartY;
			mStartX = mEndX;
			mStartY = mEndY;
			mEndX = startX;
			mEndY = startY;
		}
		reStart(animatorTime);
	}

	public void resetInTime(long leftTime, long loopCount) {
		mCurStep = 0;
		mCurTime = 0;
		if (mRepeatMode == 2) {
			// Each cycle, missed or finished, would swap the endpoints once, which makes loopCount
			// + 1 swaps; that count is odd only when loopCount is even.
			if (loopCount % 2 == 0) {
				int startX = mStartX;
				int startY = mStartY;
				mStartX = mEndX;
				mStartY = mEndY;
				mEndX = startX;
				mEndY = startY;
			}
		}
		reStart(leftTime);
	}
}
