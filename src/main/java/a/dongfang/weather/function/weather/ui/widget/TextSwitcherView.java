package a.dongfang.weather.function.weather.ui.widget;

import a.dongfang.weather.function.weather.ui.widget.entity.SwitcherItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that scrolls up to the next item every few seconds while playing. Each line is
 * inflated from the layout given to setSwitcherLayout, whose root is a TextView.
 */
public class TextSwitcherView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    public static final long SWITCH_INTERVAL = 3000;
    public static final long ANIM_DURATION = 300;
    public int mLayoutId;
    public List<SwitcherItem> mData = new ArrayList<>();
    public int mIndex;
    public Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                mIndex = (mIndex + 1) % mData.size();
                setText(mData.get(mIndex).getText());
            }
            postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public TextSwitcherView(Context context) {
        this(context, null);
    }

    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(createAnimation(1f, 0f));
        setOutAnimation(createAnimation(0f, -1f));
    }

    private Animation createAnimation(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Must be called once before setData; the two switcher children are made from this layout.
     */
    public void setSwitcherLayout(int layoutId) {
        mLayoutId = layoutId;
        setFactory(this);
    }

    @Override
    public View makeView() {
        return LayoutInflater.from(getContext()).inflate(mLayoutId, this, false);
    }

    /**
     * Shows the first item at once, without animation.
     */
    public void setData(List<SwitcherItem> data) {
        mData = data;
        mIndex = 0;
        setCurrentText(mData.isEmpty() ? "" : mData.get(0).getText());
    }

    public void startPlay() {
        stopPlay();
        postDelayed(mSwitchRunnable, SWITCH_INTERVAL);
    }

    public void stopPlay() {
        removeCallbacks(mSwitchRunnable);
    }
}
