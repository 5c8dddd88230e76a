/*
 * Plays a frame-by-frame animation in this ImageView. A Runnable posted to the view's own queue
 * shows one frame every mFrameTime ms, taken from the resource array or the Bitmap array,
 * whichever setAnimationFrames overload ran last. After the last frame it waits mRepeatDelay ms
 * and counts one repeat. Once mRepeatCount repeats are done it restores the drawable held before
 * start and calls the listener.
 */
package a.dongfang.weather.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FrameImageView extends ImageView {
    public static final long DEFAULT_ANIMATION_FRAME_TIME = 70;
    public static final long DEFAULT_ANIMATION_REPEAT_DELAY = 1000;
    public long mFrameTime = DEFAULT_ANIMATION_FRAME_TIME;
    public long mRepeatDelay = DEFAULT_ANIMATION_REPEAT_DELAY;
    public int mCurrentRepeat;
    /**
     * -1 repeats without end; any other value ends the animation once mCurrentRepeat reaches it,
     * so 0 ends right after the first frame shown.
     */
    public int mRepeatCount = -1;
    public int mCurrentFrameIdx;
    public int[] mFrames;
    public Bitmap[] mFramesBitmap;
    public boolean mIsFromBitmap;
    public IAnimationListener mAnimationListener;
    /**
     * Drawable that was showing when start ran; reset puts it back.
     */
    public Drawable mImageSelector;

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets drawable-resource frames. This overload clears mIsFromBitmap, so the resource frames
     * are the ones displayed even after the Bitmap overload has run.
     */
    public void setAnimationFrames(int[] frames, IAnimationListener listener) {
        mAnimationListener = listener;
        mFrames = frames;
        mIsFromBitmap = false;
    }

    public void setAnimationFrames(Bitmap[] frames, IAnimationListener listener) {
        mAnimationListener = listener;
        mFramesBitmap = frames;
        mIsFromBitmap = true;
    }

    public void setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
    }

    public void start() {
        // Stopping first restores any saved drawable, so the drawable captured next is the
        // pre-animation one and not a leftover frame.
        stop();
        onFrameAnimationStart();
        post(mAnimationRunnable);
    }

    public void stop() {
        removeCallbacks(mAnimationRunnable);
        reset();
    }

    private void onFrameAnimationStart() {
        mImageSelector = getDrawable();
    }

    private void reset() {
        mCurrentFrameIdx = 0;
        mCurrentRepeat = 0;
        if (mImageSelector != null) {
            setImageDrawable(mImageSelector);
        }
    }

    private void onFrameAnimationEnd() {
        reset();
        mAnimationListener.onAnimationFinish();
    }

    public Runnable mAnimationRunnable = new Runnable() {

        public boolean mInRepeatDelay;

        @Override
        public void run() {
            updateFrameIndex();
            // Past the last frame, nothing new is shown for mRepeatDelay ms; the next run leaves
            // the delay and shows frame 0.
            if (mInRepeatDelay) {
                postDelayed(this, mRepeatDelay);
                return;
            }
            // With an empty frame array the index is -1 and nothing is reposted, so the animation
            // halts without calling the listener.
            if (mCurrentFrameIdx != -1) {
                if (mIsFromBitmap) {
                    setImageBitmap(mFramesBitmap[mCurrentFrameIdx]);
                } else {
                    setImageResource(mFrames[mCurrentFrameIdx]);
                }

                if (mRepeatCount != -1 && mCurrentRepeat >= mRepeatCount) {
                    onFrameAnimationEnd();
                    return;
                }
                postDelayed(this, mFrameTime);
            }
        }

        private void updateFrameIndex() {
            int length;
            if (mIsFromBitmap) {
                length = mFramesBitmap.length;
            } else {
                length = mFrames.length;
            }
            if (length == 0) {
                mCurrentFrameIdx = -1;
            } else {
                if (!mInRepeatDelay) {
                    // The index advances before each display, so with three frames the shown order
                    // is 1, 2, then after the delay 0, 1, 2, then 0 again, and so on.
                    mCurrentFrameIdx++;
                    if (mCurrentFrameIdx >= length) {
                        mInRepeatDelay = true;
                        mCurrentRepeat++;
                        mCurrentFrameIdx = mCurrentFrameIdx % length;
                    }
                } else {
                    mInRepeatDelay = false;
                }
            }
        }
    };

    public interface IAnimationListener {
        void onAnimationFinish();
    }

}
