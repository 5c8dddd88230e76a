/*
 * Lets the user swipe the clock page sideways to dismiss it. Its owner feeds raw touch events to
 * handleTouchEvent, which records the down position and turns each move into a horizontal offset.
 * dispatchDraw shifts all children by that offset, and on release handlerActionUp animates the
 * offset either off screen or back to zero. If the release was past half the screen width, the
 * hosting Activity is finished when the animation ends, so the view must be created with an
 * Activity context.
 */
package a.dongfang.weather.function.clockscreen.ui;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**-------------------------------------------------------------------
 * Description ： 闹钟的contentView
 *------ --------------------------------------------------------------
 */
public class ClockContentView extends FrameLayout {
    public float mSmoothDis;   //构建平滑移动的效果
    public float mTouchMoveX;  //手指滑动的横坐标
    public float mTouchDownX;  //手指触摸的横坐标
    public Context mContext;  //上下文

    public ClockContentView(Context context) {
        this(context, null);
    }

    public ClockContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     *  功能：inflater布局
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.clock_screen_layout2,this);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Only a rightward offset shifts the drawing; a leftward drag gives a negative offset and
        // the content stays in place.
        if (mSmoothDis > 0) {
            canvas.drawColor(Color.TRANSPARENT);
            // Restoring to the saved count confines the translation to the children's drawing.
            int count = canvas.save();
            canvas.translate(mSmoothDis, 0);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(count);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     *  功能：处理touch事件
     * @param ev
     */
    public void handleTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = ev.getRawX();
                // Resetting here means a tap with no movement releases at 0 and animates back to
                // 0.
                mTouchMoveX = 0;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handlerActionUp();
                break;

            case MotionEvent.ACTION_MOVE:
                // Offset is measured from the down point in raw screen coordinates, e.g. down at
                // 100 and move to 400 gives 300.
                mSmoothDis = ev.getRawX() - mTouchDownX;
                mTouchMoveX = mSmoothDis;
                invalidate();
                break;
            default:
                break;
        }
    }

    /**
     *  功能：构建平滑动画,结束activity
     */
    private void handlerActionUp() {
        int screenWidth[] = new int[2];
        ScreenSize.getScreenSize(mContext, screenWidth);
        final int halfWidth = screenWidth[0] / 2;
        // Captured now so that a new touch during the 200 ms animation cannot change the finish
        // decision.
        final float releaseX = mTouchMoveX;
        ValueAnimator moveAnimator;
        // Example: on a 1080-pixel-wide screen halfWidth is 540; a release at 600 slides to 1080
        // and finishes the activity, while a release at 300 slides back to 0.
        if (mTouchMoveX > halfWidth) {
            moveAnimator = ValueAnimator.ofFloat(mTouchMoveX, screenWidth[0]);
        } else {
            moveAnimator = ValueAnimator.ofFloat(mTouchMoveX, 0);
        }
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float curX = (float) valueAnimator.getAnimatedValue();
                mSmoothDis = curX;
                invalidate();
            }
        });

        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (releaseX > halfWidth) {
                    Activity activity = (Activity) mContext;
                    activity.finish();
                }
            }
        });
        moveAnimator.setDuration(200);
        moveAnimator.start();
    }
}
