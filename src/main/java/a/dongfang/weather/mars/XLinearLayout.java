/*
 * Places a panel's children one after another along one axis, starting at 0 relative to the panel.
 * In averaged mode each child gets an equal slot of the panel's height or width; otherwise each
 * child takes its own size. The defaults are vertical and not averaged.
 */
package a.dongfang.weather.mars;

public class XLinearLayout implements ILayoutManager {

    /**
     * 水平分布
     */
    public static final byte HORIZONTAL = 1;
    /**
     * 垂直分布
     */
    public static final byte VERTICAL = 2;

    /**
     * 分布方向
     */
    public byte mOrientation = VERTICAL;
    /**
     * 是否平均分布
     */
    public boolean mIsAverage = false;

    public byte getOrientation() {
        return mOrientation;
    }

    public boolean isAverage() {
        return mIsAverage;
    }

    @Override
    public void layout(XPanel container) {
        int offset;
        int count;
        int step;
        XComponent son;

        // A panel with no children is left unchanged.
        if ((count = container.getChildCount()) == 0) {
            return;
        }

        if (mOrientation == VERTICAL) {
            if (mIsAverage) {
                // Integer division can give 0, e.g. height 5 with 10 children, and then no child
                // is moved.
                if ((step = container.getHeight() / count) == 0) {
                    return;
                }
            } else {
                step = 0;
            }

            offset = 0;
            for (int i = 0; i < count; ++i) {
                son = container.getChildAt(i);
                if (mIsAverage) {
                    int w = son.getWidth();
                    if (w == 0) {
                        w = container.getWidth();
                    }
                    // Arguments are evaluated left to right, so the top is the old offset and the
                    // bottom the advanced one. A height of 300 with 3 children gives slots 0–100,
                    // 100–200 and 200–300, and a zero child width takes the panel's width.
                    son.layout(0+0, offset, 0 + w, offset += step);
                } else {
                    int w = son.getWidth();
                    int h = son.getHeight();
                    // Packed: each child keeps its own height and the next child starts where it
                    // ends.
                    son.layout(0, offset, w+0, offset += h);
                }
            }
        } else {
            if (mIsAverage) {
                if ((step = container.getWidth() / count) == 0) {
                    return;
                }
            } else {
                step = 0;
            }

            offset = 0;
            for (int i = 0; i < count; ++i) {
                son = container.getChildAt(i);
                if (mIsAverage) {
                    int h = son.getHeight();
                    if (h == 0) {
                        h = container.getHeight();
                    }
                    // Horizontal slots work the same way, and a zero child height takes the
                    // panel's height.
                    son.layout(offset, 0+0, offset += step, 0 + h);
                } else {
                    int w = son.getWidth();
                    int h = son.getHeight();
                    // The offset is advanced first, so the left edge is offset - w.
                    offset += w;
                    son.layout(offset - w, 0, offset, 0 + h);
                }
            }
        }
    }

    public void setOrientation(byte orientation) {
        mOrientation = orientation;
    }

    public void setIsAverage(boolean isAverage) {
        mIsAverage = isAverage;
    }

    public XLinearLayout(byte orientation, boolean isAverage) {
        mOrientation = orientation;
        mIsAverage = isAverage;
    }

    public XLinearLayout() {
    }

}
