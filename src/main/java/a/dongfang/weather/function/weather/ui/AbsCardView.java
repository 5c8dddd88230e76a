/*
 * Base class for card views that inflates the layout resource a subclass returns into itself, then
 * calls the subclass hooks in a fixed order: setContentLayoutId, initLayoutById, then initData.
 * The font methods pass every call on to the shared FontManagerImpl instance. switchView swaps two
 * child views with an out animation followed by an in animation.
 */
package a.dongfang.weather.function.weather.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.font.FontManager;
import a.dongfang.weather.function.font.FontManagerImpl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

/**
 * 卡片式view父类
 *
 */
public abstract class AbsCardView extends RelativeLayout implements FontManager {

    public int mLayoutId;
    public Context mContext;

    public AbsCardView(Context context) {
        super(context);
        mContext = context;
        // Both hooks run inside this constructor, before the subclass's own field initializers, so
        // a subclass field that has an initializer would overwrite anything these hooks assign to
        // it.
        initLayout();
        initData();
    }

    public AbsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
        initData();
    }

    private void initLayout() {
        mLayoutId = setContentLayoutId();
        // Inflating with this view as the root attaches the inflated children directly to this
        // RelativeLayout, which is why initLayoutById can call findViewById straight afterwards.
        LayoutInflater.from(mContext).inflate(mLayoutId, this);
        initLayoutById();
    }

    /**
     * 设置layout资源id
     * @return Layout Id
     */
    public abstract int setContentLayoutId();

    /**
     * 初始化其他数据操作
     */
    public abstract void initData();

    /**
     * 初始化布局（findViewById）
     */
    public void initLayoutById() {}

    /**
     * 显示对应布局的信息
     */
    public void showOrHide(boolean show) {
    }


    @Override
    public Typeface getTypeface(Context context, int type, int style) {
        return FontManagerImpl.getFontManager().getTypeface(context, type, style);
    }

    @Override
    public void applyTypeface(View view, int type, int style) {
        FontManagerImpl.getFontManager().applyTypeface(view, type, style);
    }

    @Override
    public void applyTypeface(View view, int type, boolean isBold) {
        FontManagerImpl.getFontManager().applyTypeface(view, type, isBold);
    }

    /**
     * 切换展示View
     */
    public void switchView(final View show, final View hide) {
        // The hidden view plays view_out first. Only when that animation ends does the hide view
        // become GONE and the show view become VISIBLE and play view_in, so the two are never
        // visible together.
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.view_out);
        final Animation animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.view_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hide.setVisibility(GONE);
                show.setVisibility(VISIBLE);
                show.startAnimation(animationShow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hide.startAnimation(animation);
    }


}
