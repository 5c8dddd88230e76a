package a.dongfang.weather.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Popup of the app's menus: wraps its content, closes on a touch outside, and plays its enter
 * animation on the content when shown below the given view.
 */
public class WeatherPopupWindow extends PopupWindow {

    public Animation mEnterAnimation;

    public WeatherPopupWindow() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setEnterAnimation(Animation animation) {
        mEnterAnimation = animation;
    }

    /**
     * Shows the popup below parent, moved down by offset, aligned by gravity.
     */
    public void showAtLocation(View parent, int gravity, int offset) {
        showAsDropDown(parent, 0, offset, gravity);
        if (mEnterAnimation != null && getContentView() != null) {
            getContentView().startAnimation(mEnterAnimation);
        }
    }
}
