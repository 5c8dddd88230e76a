/*
 * Draws a foreground drawable for a view that calls dispatchDraw and drawableStateChanged from its
 * own overrides of those methods. The drawable is kept in step with the view's drawable state, and
 * the view is asked to redraw whenever the drawable or its state changes.
 */
package a.dongfang.weather.theme.themestore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a drawable over a view's content, following the view's pressed and other states.
 */
public class ForegroundAdapter {

    public Context mContext;
    public IForeground mView;
    public Drawable mForeground;
    public final Rect mRect = new Rect();

    public ForegroundAdapter(Context context, IForeground view) {
        mContext = context;
        mView = view;
    }

    public void setForegroundDrawable(Drawable foreground) {
        mForeground = foreground;
        mView.invalidate();
    }

    public void dispatchDraw(Canvas canvas) {
        if (mForeground != null) {
            mView.getHitRect(mRect);
            // Only the hit rect's size is used: the drawable covers the view from its own top-left
            // corner, whatever the view's position in its parent.
            mForeground.setBounds(0, 0, mRect.width(), mRect.height());
            mForeground.draw(canvas);
        }
    }

    public void drawableStateChanged() {
        // Drawables that are not stateful ignore state, so these skip both the state copy and the
        // redraw.
        if (mForeground != null && mForeground.isStateful()) {
            mForeground.setState(mView.getDrawableState());
            mView.invalidate();
        }
    }
}
