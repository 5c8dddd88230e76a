/*
 * Routes every touch on the view it is set on to the layout's touch target, and returns that
 * target's onTouchEvent result as whether the touch was consumed.
 */
package app.draw.layer.listener;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.dp.core.view.DPDrawSeekLayout;

/**
 * SeekLayout触摸监听器
 */
public class SeekLayoutTouchListener implements View.OnTouchListener {

    public final DPDrawSeekLayout seekLayout;

    public SeekLayoutTouchListener(DPDrawSeekLayout seekLayout) {
        this.seekLayout = seekLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return DPDrawSeekLayout.getTouchTarget(seekLayout).onTouchEvent(event);
    }
}
