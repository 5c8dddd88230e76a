/*
 * Adds a slide-up-and-fade-in entrance to list rows the first time each position appears while
 * scrolling downward. Subclasses build rows in getRowView, and the base adapter's getView calls
 * getAnimatedView, which decides whether to animate. Duration shrinks as the SpeedScrollListener
 * handed in by the list reports faster scrolling. Rows bound close together start staggered by
 * mCurrentAnimationCount, which the posted runnable and onAnimationEnd both decrement.
 */
package a.dongfang.weather.theme.themestore;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.theme.bean.ThemeBaseBean;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.List;

public abstract class GPlusListAdapter extends GenericBaseAdapter implements
        Animation.AnimationListener {
    // 全局Handler对象
    public static final Handler HANDLER = new Handler();
    public SpeedScrollListener mScrollListener;
    public int mCurrentAnimationCount = 0;

    public GPlusListAdapter(Context context, List<ThemeBaseBean> items) {
        super(context, items);
    }

    @Override
    public void defineInterpolator() {
        mInterpolator = new DecelerateInterpolator();
    }

    /**
     * 获取子item样式
     */
    public abstract View getRowView(int position, View convertView,
                                    ViewGroup parent);

    @Override
    public View getAnimatedView(int position, View convertView,
                                ViewGroup parent) {
        mV = getRowView(position, convertView, parent);
        if (mV == null)
            return mV;
        // Only positions never animated before and beyond the furthest one animated so far
        // qualify, so a row reached by scrolling back up is shown without animation.
        if (!mPositionsMapper.get(position) && position > mPreviousPostition) {
            if (mScrollListener != null) {
                mSpeed = mScrollListener.getSpeed();
            }
            // Speed under 3 uses the 500 ms default, and speed over 15 gives 0, which skips
            // animating. Between them the duration scales inversely: speed 6 gives 3/6 × 500 = 250
            // ms.
            mAnimDuration = mSpeed < 3 ? ANIM_DEFAULT_SPEED
                    : mSpeed > 15 ? 0 : (long) (3 / mSpeed * ANIM_DEFAULT_SPEED);
            // 设置最大动画时间，如果超出最大时间则使用默认动画时间
            mAnimDuration = mAnimDuration > ANIM_DEFAULT_SPEED ? ANIM_DEFAULT_SPEED : mAnimDuration;
            mPreviousPostition = position;
            if (mAnimDuration > 50) {
                AnimationSet as = new AnimationSet(false);
                as.setDuration(mAnimDuration);
                as.setFillBefore(true);
                // Each animation still counted delays this one by a third of the duration: with
                // two counted and 300 ms, this row starts 200 ms late.
                as.setStartOffset((mCurrentAnimationCount * mAnimDuration / 3));
                // Slides up from 100 dp below its layout position while its horizontal position
                // stays unchanged.
                TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,
                        ScreenSize.dp(100),
                        Animation.RELATIVE_TO_SELF, 0);
                anim.setInterpolator(mInterpolator);
                as.addAnimation(anim);
                AlphaAnimation aniAlpha = new AlphaAnimation(0f, 1f);
                as.addAnimation(aniAlpha);
                mV.startAnimation(as);
                mCurrentAnimationCount++;
                // Decrements the counter when the handler next runs the posted runnable, so
                // staggering builds up only among rows bound before then.
                HANDLER.post(mRunnable);
            }
            // The position is marked even when the animation was skipped, so a row passed during
            // fast scrolling is not animated later.
            mPositionsMapper.put(position, true);
        }
        return mV;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mCurrentAnimationCount--;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mCurrentAnimationCount--;
        }
    };

    public void setSpeedScrollListener(SpeedScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

}
