/*
 * Blurred container for the location menu, with a shadow image drawn around its edges. The shadow
 * fills the container and is then laid out 12dp past every side, which works because child
 * clipping is off. The blur source is the activity's dynamic background, and a solid colour is
 * used where blur isn't supported.
 */
package a.dongfang.weather.function.location.ui;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.ui.blur.BlurKit;
import a.dongfang.weather.ui.blur.BlurLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class LocationMenuContainer extends BlurLayout {
    public ImageView mShadowView;

    public LocationMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Needed so the enlarged shadow child can draw beyond this view's bounds.
        setClipChildren(false);

        // 绘制阴影
        mShadowView = new ImageView(context);
        mShadowView.setScaleType(ImageView.ScaleType.FIT_XY);
        mShadowView.setImageResource(R.drawable.location_menu_bg_shadow);
        mShadowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mShadowView);

        // 设置模糊区域
        setViewToBlur(getActivityView().findViewById(R.id.dynamic_background));

        // 如果无法模糊，那就加个纯色背景
        if (!BlurKit.isBlurAvailable()) {
            setBackgroundColor(Color.parseColor("#3c3c3c"));
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // With 12dp as px, a 300x200 container gets a shadow spanning -px to 300+px across and -px
        // to 200+px down.
        int px = ScreenSize.dpToPx(12f);
        mShadowView.layout(-px, -px, getWidth() + px, getHeight() + px);
    }
}
