/*
 * Plays a frame-by-frame animation. addFrame collects bitmaps, each with a time window and a
 * visibility flag. Each animate call finds the frame whose window holds the elapsed time, then
 * sets that bitmap and visibility on the component. Reverse playback (mSequence false) measures
 * time back from the end and searches from the last frame. At the end of the duration the animator
 * finishes or restarts, and repeat mode 2 changes the playing direction between passes. release
 * recycles every frame bitmap.
 */
package a.dongfang.weather.mars;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class XFrames extends XAnimator {

    public ArrayList<XFrame> mFrames = new ArrayList<XFrame>(); // 帧序列
    public boolean mSequence = true; // 动画的播放顺序，如果是正方向播放顺序则为true，否则为false
    public static final int FRAME_INVISIBLE = 0; // 图片默认透明
    public static final int FRAME_VISIBLE = 1; // 图片默认可视

    public XFrames(int animatorType, int duration, int repeatCount, int repeatMode, int frameRate, long startTime, long delayTime) throws IllegalArgumentException {
        super(animatorType, duration, repeatCount, repeatMode, frameRate, startTime, delayTime);
    }

    /**
     * obtains the frame value for the special index.
     *
     * @param index
     *            index of {@code XFrame}.
     * @return the frame on the specified index.
     */
    private XFrame getFrameAt(int index) {
        // Out-of-range indexes give null, which next treats as "change nothing".
        if (index >= 0 && index < mFrames.size()) {
            return mFrames.get(index);
        }

        return null;
    }

    /**
     * For time-based animators this returns a frame index, not a percentage. When no window
     * matches, it falls back to 0 going forward or to the last index in reverse. With windows
     * [0,100) and [100,200), elapsed 150 gives index 1 forward; in reverse with duration 200 the
     * time is 50, giving index 0.
     */
    private int getProgress() {
        if (mAnimatorType == 1) {
            return mCurStep * 100 / mDuration;
        } else {
            int ret;
            int time;
            int numberOfFrames;

            if (mSequence) {
                ret = 0;
                time = (int) (mCurTime - mStartTime);
                numberOfFrames = mFrames.size();
                for (int i = 0; i < numberOfFrames; ++i) {
                    XFrame frame = mFrames.get(i);

                    // Windows are half-open and the first match in search order wins if they
                    // overlap.
                    if ((frame.mStartTime <= time) && (time < frame.mEndTime)) {
                        ret = i;
                        break;
                    }
                }
            } else {
                time = (int) (mDuration - (mCurTime - mStartTime));
                numberOfFrames = mFrames.size();
                ret = numberOfFrames - 1;

                for (int i = numberOfFrames - 1; i >= 0; --i) {
                    XFrame frame = mFrames.get(i);

                    if ((frame.mStartTime <= time) && (time < frame.mEndTime)) {
                        ret = i;
                        break;
                    }
                }
            }

            return ret;
        }
    }

    private void next(XMatrix matrix,XComponent component) {
        int progress;
        XFrame frame;

        progress = getProgress();
        frame = getFrameAt(progress);

        if (frame != null) {
            component.setBg(frame.mFrameImg);
            component.setVisible(frame.mVisibility == FRAME_VISIBLE);
        }
    }

    /**
     * use the specified input picture to create a new frame for the current
     * animator. then add the new frame to frames list for playing.
     *
     * @param pic the frame source
     */
    public XFrame addFrame(Bitmap pic, int startTime, int endTime, int visibility) {
        // Frames keep the order of the calls; the window bounds are compared with the time elapsed
        // since mStartTime.
        XFrame frame = new XFrame();
        frame.mFrameImg = pic;
        frame.mStartTime = startTime;
        frame.mEndTime = endTime;
        frame.mVisibility = visibility;
        mFrames.add(frame);

        return frame;
    }

    /**
     * 不断改变组件值
     *
     * @return true，需要刷新显示。false，不需要刷新
     */
    @Override
    public boolean animate(XMatrix matrix, XComponent component, long curTime, XRegion region) {
        if (mAnimatorType == 1) {
            if (mCurStep == 0) {
                mFinished = false;
            }
        } else {
            if (mCurTime == 0) {
                mFinished = false;
            }
        }
        if (mFinished) {
            return false;
        }

        // 帧数型动画，代表走了一步；时间型动画，代表帧正常时间延迟
        if (mAnimatorType == 1) {
            mCurStep++;
        } else {
            mCurTime = curTime;
        }

        // 运行到目标值就停止
        if (mCurTime - mStartTime >= mDuration) {
            mCurTime = mStartTime + mDuration;
        }

        next(matrix,component);

        // 更新了组件值或在动画最后一帧，需要刷新
        if (mAnimatorType == 1) {
            // Step-based: the first and final steps report nothing; exactly at mDuration it
            // restarts, or finishes once repeats are used up (-1 repeats without end).
            if (mCurStep == 1 || mCurStep >= mDuration) {
                if (mCurStep == mDuration) {
                    if (mCurRepeatCount < mRepeatCount || mRepeatCount == -1) {
                        reSet(curTime);
                        mCurRepeatCount++;
                    } else {
                        mFinished = true;
                    }
                }
            } else if (mListener != null) {
                mListener.onProgress(this, getProgress());
            }
        } else {
            if (mCurTime - mStartTime > 5 && mCurTime - mStartTime < mDuration) {
                if (mListener != null) {
                    mListener.onProgress(this, getProgress());
                }
            } else if (mCurTime - mStartTime >= mDuration) {
                if (mCurRepeatCount < mRepeatCount || mRepeatCount == -1) {
                    // 每次重复，先直接停留在最后帧
                    long totalTime = mDuration + getRepeatDelayTime();
                    // Whole cycles skipped past the clamped end. With duration 1000, delay 200,
                    // start 0 and curTime 2500, one cycle is skipped, the restart time is 1000 +
                    // 1200 = 2200 and the repeat count rises by 2.
                    long startTime = (curTime - mCurTime) / totalTime;
                    resetInTime(mCurTime + startTime * totalTime, startTime);
                    mCurRepeatCount += startTime + 1;
                } else {
                    mFinished = true;
                }
            }
        }
        // Every path that reaches here asks for a refresh.
        return true;
    }

    /**
     * 重新设置，以便循环执行
     *
     * @param startTime 开始时间
     */
    public void reSet(long startTime) {
        mCurStep = 0;
        mCurTime = 0;

        // Repeat mode 2 makes the next pass play backward; any other mode plays forward.
        if (mRepeatMode == 2) {
            mSequence = false;
        } else {
            mSequence = true;
        }
        reStart(startTime);
    }

    @Override
    public void release() {
        XFrame frame;

        int size = mFrames.size();
        for (int i = 0; i < size; ++i) {
            frame = mFrames.get(i);
            // Each recycled bitmap is nulled so a second release skips it.
            if (frame.mFrameImg != null && !frame.mFrameImg.isRecycled()) {
                frame.mFrameImg.recycle();
                frame.mFrameImg = null;
            }
        }
    }

    public void resetInTime(long startTime, long fixedCount) {

        // Counters are cleared so the next animate clears mFinished.
        mCurStep = 0;
        mCurTime = 0;
        if (mRepeatMode == 2) {
            // An even skipped count flips the current direction and an odd one keeps it. For
            // example, no skipped cycles reverses the next pass.
            if (fixedCount % 2 == 0) {
                mSequence = !mSequence;
            }
        } else {
            mSequence = true;
        }
        reStart(startTime);
    }

    /**
     * One frame: its bitmap, its [start, end) window in milliseconds since start, and
     * FRAME_VISIBLE or FRAME_INVISIBLE.
     */
    public class XFrame {
        /**
         * 显示图片
         */
        public Bitmap mFrameImg;
        /**
         * 显示图片的开始时间
         */
        public int mStartTime;
        /**
         * 显示图片的结束时间
         */
        public int mEndTime;
        /**
         * 显示开的状态
         */
        public int mVisibility;
    }
}
