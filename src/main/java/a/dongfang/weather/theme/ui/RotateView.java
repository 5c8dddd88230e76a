/*
 * An image view that shows the app's loading image turning steadily. It makes one full turn per
 * second around its centre, at constant speed, repeating without end. The animation starts when
 * the view is constructed and restarts each time the view is made visible. Any other visibility
 * stops it.
 */
package a.dongfang.weather.theme.ui;

import a.dongfang.weather.theme.presenter.PlayManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateView extends ImageView {

    public Animation mRateAnimation;

    public RotateView(Context context) {
        super(context);
        init();
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setImageResource(PlayManager.getInstance().getMainController().getAppLoadingRes());
        // RELATIVE_TO_SELF with 0.5 on both axes puts the pivot at the view's centre.
        mRateAnimation = new RotateAnimation(0.0f, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRateAnimation.setInterpolator(new LinearInterpolator());
        mRateAnimation.setDuration(1000);
        mRateAnimation.setRepeatCount(Animation.INFINITE);
        // setFillAfter keeps the final angle applied if the animation ends. With infinite repeats
        // it only takes effect when the animation is stopped.
        mRateAnimation.setFillAfter(true);
        startAnimation(mRateAnimation);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // The animation is cleared before it is started again, so it restarts from 0 degrees.
            clearAnimation();
            startAnimation(mRateAnimation);
        } else {
            clearAnimation();
        }
    }

}
