/*
 * Draws a pressed-state overlay for a host view. createMarskDrawable loads the app's click
 * selector and, if it is a StateListDrawable, fixes it in the pressed state. draw paints that
 * drawable over the view's padded area, but only while the view is pressed and enabled. The host
 * has to call draw from its own drawing and call refreshDrawableState when its state changes,
 * because this class only invalidates the view.
 */
package a.dongfang.weather.theme.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.presenter.PlayManager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

public class MarskManager {

    public View mView;

    public Drawable mMaskDrable;

    public MarskManager(View view) {
        mView = view;
        // The view is made clickable so that it receives press state changes, which draw depends
        // on.
        mView.setClickable(true);
    }

    public void createMarskDrawable(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GoPlayTouchMaskLayout);

        mMaskDrable = context.getResources().getDrawable(
                PlayManager.getInstance().getMainController().getAppClickSelector());
        if (mMaskDrable instanceof StateListDrawable) {
            StateListDrawable drawable = (StateListDrawable) mMaskDrable;
            // The selector is set to pressed once here, because it is only ever drawn while the
            // view is pressed.
            drawable.setState(new int[] {
                android.R.attr.state_pressed
            });
            mMaskDrable = drawable;
        }
        array.recycle();
    }

    public void draw(Canvas canvas) {
        if ((mMaskDrable != null) && mView.isPressed() && mView.isEnabled()) {
            // The overlay covers the area inside the padding. For example, a 100x40 view with
            // padding 10 on every side gets bounds (10, 10, 90, 30).
            mMaskDrable.setBounds(mView.getPaddingLeft(), mView.getPaddingTop(),
                    mView.getMeasuredWidth() - mView.getPaddingRight(),
                    mView.getMeasuredHeight() - mView.getPaddingBottom());
            mMaskDrable.draw(canvas);
        }
    }

    public void refreshDrawableState() {
        mView.invalidate();
    }

}
