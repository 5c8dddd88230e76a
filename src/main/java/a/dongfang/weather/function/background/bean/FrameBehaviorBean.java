package a.dongfang.weather.function.background.bean;

import java.util.ArrayList;

/**
 * Frame animation (type 5): drawables shown in time windows within the duration.
 */
public class FrameBehaviorBean extends BehaviorBean {
    public ArrayList<FrameData> mFrames = new ArrayList<FrameData>();

    public FrameBehaviorBean() {
        super(5);
    }

    public int getAmount() {
        return mFrames.size();
    }

    public FrameData getFrameAt(int index) {
        return mFrames.get(index);
    }

    /**
     * One frame: drawable name, window start and end in ms, visibility 1 shown or 0 hidden.
     */
    public static class FrameData {
        public String imgName;
        public int startTime;
        public int endTime;
        public int visibility = 1;
    }
}
