package a.dongfang.weather.function.background.bean;

/**
 * Common part of a behaviour. Type 1 scale, 2 alpha, 3 translate, 4 rotate, 5 frames, 6 set,
 * 7 cycle. Times are in ms; repeat mode 1 restarts, 2 reverses; repeat count -1 is endless.
 */
public class BehaviorBean {
    public int mType;
    public int mDuration;
    public int mRepeatMode = 1;
    public int mRepeatCount;
    public long mStartDelayTime;
    public long mRepeatStartDelayTime;

    public BehaviorBean(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getRepeatMode() {
        return mRepeatMode;
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public long getStartDelayTime() {
        return mStartDelayTime;
    }

    public long getRepeatStartDelayTime() {
        return mRepeatStartDelayTime;
    }
}
