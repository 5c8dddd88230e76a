/*
 * Stand-in for an event of a video page in the content SDK com.bytedance.sdk.dp (an SDK internal;
 * not served): a type and, for gestures, the MotionEvent.
 */
package app.sdk.content.draw.core.event;

public class DrawEvent {
    public static final int TYPE_DOWN = 1;
    public static final int TYPE_LONG_PRESS = 2;
    public static final int TYPE_SINGLE_TAP = 3;
    public static final int TYPE_DOUBLE_TAP = 4;
    /** The page became the shown one / stopped being it. */
    public static final int TYPE_PAGE_ACTIVE = 21;
    public static final int TYPE_PAGE_INACTIVE = 22;
    public static final int TYPE_FULLSCREEN_ON = 31;
    public static final int TYPE_FULLSCREEN_OFF = 32;

    public final int mType;
    public final Object mData;

    public DrawEvent(int type, Object data) {
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }
}
