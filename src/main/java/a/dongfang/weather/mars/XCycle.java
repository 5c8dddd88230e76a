/*
 * Scrolls a component's background bitmap in a continuous loop in one of four directions by
 * filling an XRegion each frame with a main source/destination rectangle pair and, where the image
 * wraps around, a second "sub" pair for the piece that came in from the opposite edge. animate
 * advances the step or time, clamps it at the end of the duration, and calls next to turn progress
 * into an offset and rectangles. It then either reports progress to the listener or restarts for
 * another repeat. init must set the direction and starting offsets first, and only time-based
 * animators (type other than 1) move the image.
 */
package a.dongfang.weather.mars;

import android.graphics.Bitmap;

public class XCycle extends XAnimator {

    public static final int CYCLE_LEFT = 1;
    public static final int CYCLE_RIGHT = 2;
    public static final int CYCLE_UP = 3;
    public static final int CYCLE_DOWN = 4;

    public int mDirection;         // 向哪个方向滚动
    public int mInitOffsetX;
    public int mInitOffsetY;
    public int mCurOffsetX;
    public int mCurOffsetY;

    public XCycle(int animatorType, int duration, int repeatCount, int repeatMode, int frameRate, long startTime, long delayTime) throws IllegalArgumentException {
        super(animatorType, duration, repeatCount, repeatMode, frameRate, startTime, delayTime);
    }

    /**
     * Step-based animators get a percentage of mDuration steps (0–100); time-based ones get
     * elapsed time scaled to 0–100000 and capped there, e.g. 500 ms of a 2000 ms duration gives
     * 25000.
     */
    private int getProgress() {
        if (mAnimatorType == 1) {
            return mCurStep * 100 / mDuration;
        } else { // 时间型执行，总共走100000次（为了更精确到时间点，计算的精度更高）
            return Math.min((int) ((mCurTime - mStartTime) * 100000 / mDuration), 100000);
        }
    }

    private void next(XRegion region, XComponent component) {
        // Step-based animators leave the region untouched, so the image stays where it was.
        if (isFinished() || mAnimatorType == 1) {// 动画结束或帧数型动画不处理
            return;
        }

        int progress = getProgress();
        Bitmap bg = component.getBg();
        int bgWidth = bg.getWidth();
        int bgHeight = bg.getHeight();
        int compWidth = component.getWidth();
        int compHeight = component.getHeight();
        int compX = component.getX();
        int compY = component.getY();

        switch (mDirection) {
            case CYCLE_LEFT:// 水平向左按配置的持续时间滚动
                // 计算比例
                float compScale = (float) bgWidth / component.getSceneWidth();
                // The offset falls by one full scene width over the duration, starting at
                // mInitOffsetX - compX; with that start at 0, a 1000 px scene and progress 25000,
                // it is -250.
                mCurOffsetX = (int) ((-component.getSceneWidth() * progress / 100000 + (mInitOffsetX - compX)));
                // 超出范围时取模回绕
                if (mCurOffsetX < -component.getSceneWidth()) {
                    // Java's remainder keeps the dividend's sign, so -1200 % -1000 is -200 and the
                    // offset stays within one scene width.
                    mCurOffsetX = mCurOffsetX % (-component.getSceneWidth());
                }
                // With offset -250 and scale 2, the main pair draws bitmap x 500–2000 into the
                // first 750 px. The sub pair draws bitmap x 0–500 into the last 250 px, so the two
                // pieces tile the scene width.
                region.setSrcRect(-(int) (mCurOffsetX * compScale), 0, bgWidth, bgHeight);
                region.setDstRect(compX, compY, compX + component.getSceneWidth() + mCurOffsetX, compY + compHeight);
                region.setSubSrcRect(0, 0, -(int) (mCurOffsetX * compScale), bgHeight);
                region.setSubDstRect(compX + component.getSceneWidth() + mCurOffsetX, compY, compX + component.getSceneWidth(), compY + compHeight);
                break;
            case CYCLE_RIGHT:// 水平向右按配置的持续时间滚动
                // 计算比例
                compScale = (float) bgWidth / component.getSceneWidth();
                // The offset starts one scene width left of mInitOffsetX - compX and rises by one
                // scene width over the duration; with a 1000 px scene and progress 25000 it is
                // -750.
                mCurOffsetX = (int) (((mInitOffsetX - compX - component.getSceneWidth()) + component.getSceneWidth() * progress / 100000));
                // 超出范围时取模回绕
                if (mCurOffsetX > component.getSceneWidth()) {
                    mCurOffsetX = mCurOffsetX % component.getSceneWidth();
                }
                // The main pair draws the bitmap's left part shifted right by the offset, and the
                // sub pair puts the bitmap's right end into the strip from compX to compX +
                // offset.
                region.setSrcRect(0, 0, bgWidth - (int) (mCurOffsetX * compScale), bgHeight);
                region.setDstRect(compX + mCurOffsetX, compY, compX + component.getSceneWidth(), compY + compHeight);
                region.setSubSrcRect((bgWidth - (int) (mCurOffsetX * compScale)), 0, bgWidth, bgHeight);
                region.setSubDstRect(compX, compY, compX + mCurOffsetX, compY + compHeight);

                break;
            case CYCLE_UP:// 垂直向上按配置的持续时间滚动
                // Vertical scrolling measures in bitmap rows, not scene pixels, so no scale is
                // applied; the offset falls by bgHeight over the duration.
                mCurOffsetY = (int) ((-bgHeight * progress / 100000 + (mInitOffsetY - compY)));
                // 超出范围时取模回绕
                if (mCurOffsetY < -bgHeight) {
                    mCurOffsetY = mCurOffsetY % (-bgHeight);
                }
                // Rows of the bitmap left below the offset; when they do not fill the component,
                // its tail is drawn on top and its head below. For example, bgHeight 500, offset
                // -400 and compHeight 300 give rows 400–500 in the top 100 px and rows 0–200 in
                // the remaining 200 px.
                int visibleHeight = bgHeight + mCurOffsetY;
                if (visibleHeight < compHeight) {
                    // 画当前值
                    region.setSrcRect(0, -mCurOffsetY, bgWidth, bgHeight);
                    region.setDstRect(compX, compY, compX + compWidth, compY + visibleHeight);
                    // 画预置值
                    region.setSubSrcRect(0, 0, bgWidth, compHeight - visibleHeight);
                    region.setSubDstRect(compX, compY + visibleHeight, compX + compWidth, compY + compHeight);
                } else {
                    // Enough rows remain, so one window of compHeight rows starting at row
                    // -mCurOffsetY fills the component.
                    region.setSrcRect(0, -mCurOffsetY, bgWidth, -mCurOffsetY + compHeight);
                    region.setDstRect(compX, compY, compX + compWidth, compY + compHeight);
                }
                break;
            case CYCLE_DOWN:// 垂直向下按配置的持续时间滚动
                // The offset starts compHeight above mInitOffsetY - compY and rises by bgHeight
                // over the duration.
                mCurOffsetY = (int) (((mInitOffsetY - compY - compHeight) + bgHeight * progress / 100000));
                // 超出范围时取模回绕
                if (mCurOffsetY > bgHeight) {
                    mCurOffsetY = mCurOffsetY % bgHeight;
                }

                // Rows of the bitmap above the offset; when fewer than compHeight, they go at the
                // component's bottom and the bitmap's last rows fill the space above.
                int remainHeight = bgHeight - mCurOffsetY;
                if (remainHeight < compHeight) {
                    region.setSrcRect(0, 0, bgWidth, remainHeight);
                    region.setDstRect(compX, compY + compHeight - remainHeight, compX + compWidth, compY + compHeight);
                    // 画预置
                    region.setSubSrcRect(0, bgHeight - compHeight + remainHeight, bgWidth, bgHeight);
                    region.setSubDstRect(compX, compY, compX + compWidth, compY + compHeight - remainHeight);
                    return;
                }
                // A single window of compHeight rows ending at row remainHeight fills the
                // component.
                region.setSrcRect(0, remainHeight - compHeight, bgWidth, remainHeight);
                region.setDstRect(compX, compY, compX + compWidth, compY + compHeight);
                break;
            default:
                break;
        }
    }

    /**
     * 不断改变组件值
     *
     * @return true，需要刷新显示。false，不需要刷新
     */
    @Override
    public boolean animate(XMatrix matrix, XComponent component, long curTime, XRegion region) {
        // 重新开始时清除完成状态
        if (mAnimatorType == 1) {
            // A zero counter, as set by reSet or resetInTime, clears the finished flag, so a
            // restarted animator runs again.
            if (mCurStep == 0) {
                mFinished = false;
            }
        } else {
            if (mCurTime == 0) {
                mFinished = false;
            }
        }

        // 动画已完成，不再处理
        if (mFinished) {
            return false;
        }
        // 帧数型动画，代表走了一步；时间型动画，代表帧正常时间延迟
        if (mAnimatorType == 1) {
            mCurStep++;
        } else {
            mCurTime = curTime;
        }

        // 运行到目标值才停止
        if (mCurTime - mStartTime >= mDuration) {
            mCurTime = mStartTime + mDuration;
        }

        next(region, component);

        if (mAnimatorType == 1) {
            // 更新了组件值或在动画最后一帧，需要刷新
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
            // 更新了组件值或在动画最后一帧，需要刷新，使用时间前后5ms修正来修正动画最后一帧
            if (mCurTime - mStartTime > 5 && mCurTime - mStartTime < mDuration) {
                if (mListener != null) {
                    mListener.onProgress(this, getProgress());
                }
            } else if (mCurTime - mStartTime >= mDuration) {
                if (mCurRepeatCount < mRepeatCount || mRepeatCount == -1) {
                    // 每次重复，先直接停留在最后帧
                    long totalTime = mDuration + getRepeatDelayTime();
                    // Counts whole cycles (duration plus repeat delay) by which curTime has passed
                    // the clamped end. With duration 1000, delay 200, start 0 and curTime 2500,
                    // this gives (2500-1000)/1200 = 1, and the repeat count rises by 2.
                    long startTime = (curTime - mCurTime) / totalTime;
                    resetInTime(curTime, startTime);
                    mCurRepeatCount += startTime + 1;
                } else {
                    mFinished = true;
                }
            }
        }
        // Every path returns false; the rectangles written into the region carry the visible
        // change.
        return false;
    }

    /**
     * 初始化
     *
     * @param initOffsetX 初始水平偏移
     * @param initOffsetY 初始垂直偏移
     * @param direction   向哪个方向滚动
     */
    public void init(int initOffsetX, int initOffsetY, int direction) {
        // Must run before animate, since next reads mDirection and the initial offsets on every
        // frame.
        mDirection = direction;
        mInitOffsetX = initOffsetX;
        mInitOffsetY = initOffsetY;
    }

    /**
     * 重新设置，以便循环执行
     *
     * @param startTime 开始时间
     */
    public void reSet(long startTime) {
        // Zeroing both counters lets the next animate clear mFinished before reStart takes the new
        // start time.
        mCurStep = 0;
        mCurTime = 0;
        reStart(startTime);
    }

    /**
     * 重新设置，以便循环执行（因为延迟到下次才执行的，需要重置动画到正确位置）
     *
     * @param startTime  重新开始时间
     * @param fixedCount 修正下取整局数
     */
    public void resetInTime(long startTime, long fixedCount) {
        // Clears both counters the same way reSet does before restarting at startTime.
        mCurStep = 0;
        mCurTime = 0;
        reStart(startTime);
    }

    @Override
    public void release() {
    }
}
