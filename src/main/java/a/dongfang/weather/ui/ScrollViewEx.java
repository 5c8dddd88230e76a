/*
 * Lets registered children keep their own touches. Interception is refused for any event inside a
 * registered child's visible screen area; otherwise ScrollView decides as usual.
 */
package a.dongfang.weather.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * ScrollView that leaves the touches inside some of its children to them, so that a list inside
 * it can scroll on its own.
 */
public class ScrollViewEx extends ScrollView {

    /**
     * Registered children, each kept once.
     */
    public final ArrayList<View> mIgnoredChildViews = new ArrayList<>();
    public final Rect mRect = new Rect();

    public ScrollViewEx(Context context) {
        super(context);
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTouchEventIgnoredChildView(View child) {
        if (!mIgnoredChildViews.contains(child)) {
            mIgnoredChildViews.add(child);
        }
    }

    public void removeTouchEventIgnoredChildView(View child) {
        mIgnoredChildViews.remove(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        for (View child : mIgnoredChildViews) {
            // Both the rectangle and the event use raw screen coordinates, so scroll offsets don't
            // matter. A child with no visible part gets false from getGlobalVisibleRect and is
            // skipped.
            if (child.getGlobalVisibleRect(mRect) && mRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
