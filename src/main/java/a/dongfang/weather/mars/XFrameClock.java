package a.dongfang.weather.mars;

/**
 * Fixed-step frame clock: each tickFrame adds 1000 / fps ms unless paused. It runs from
 * construction, and its first time is one frame, since animators take 0 as "not set".
 */
public class XFrameClock implements XAnimatorClock {
    public final long mFrameTime;
    public long mCurrentTime;
    public long mDeltaTime;
    public boolean mPaused;

    public XFrameClock(int fps) {
        mFrameTime = 1000 / fps;
    }

    @Override
    public long getCurrentTime() {
        return mCurrentTime;
    }

    @Override
    public long getDeltaTime() {
        return mDeltaTime;
    }

    @Override
    public void pause() {
        mPaused = true;
    }

    @Override
    public void reset() {
        mCurrentTime = 0;
        mDeltaTime = 0;
    }

    @Override
    public void start() {
        mPaused = false;
    }

    @Override
    public void tickFrame() {
        mDeltaTime = mPaused ? 0 : mFrameTime;
        mCurrentTime += mDeltaTime;
    }
}
