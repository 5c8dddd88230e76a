/*
 * Frame layout that broadcasts touch state through the default EventBus before normal dispatch: a
 * press posts the shared OnInterceptEvent with intercept set false, a release posts it with true.
 * Only down and up post; moves and cancels pass straight through, and the result is the ordinary
 * dispatch result.
 */
package a.dongfang.weather.function.weather.ui;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.function.main.OnInterceptEvent;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MyFrameLayout extends FrameLayout {

    /**
     * One instance is reused for every post, so subscribers always receive the same object with
     * its flag changed.
     */
    public OnInterceptEvent interceptEvent = new OnInterceptEvent();

    public MyFrameLayout(Context context) {
        super(context);
    }

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时取消拦截，抬起时恢复拦截，并发送事件通知
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptEvent.setIntercept(false);
                EventBus.getDefault().post(interceptEvent);
                break;
            case MotionEvent.ACTION_UP:
                interceptEvent.setIntercept(true);
                EventBus.getDefault().post(interceptEvent);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
