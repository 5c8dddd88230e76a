/*
 * Card view for one content item: a white preview sized so two fit in a row, with a badge image in
 * the top right corner. Every constructor chains to the three-argument one, which builds both
 * children. setData fills the preview and shows or hides the badge. setOnClickListener passes
 * clicks through to the preview only.
 */
package a.dongfang.weather.theme.themestore;

import com.bumptech.glide.Glide;
import app.common.util.display.ScreenSize;

import a.dongfang.weather.theme.bean.ContentItemBean;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ThemeListItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Preview height as a multiple of its width.
     */
    public static final float WALLPAPER_SCALE = 1.17f;
    public View.OnClickListener mOnClickListener;
    public CommonItemView mPreview;
    public ImageView mSubscript;
    public Context mContext;

    public ThemeListItemView(Context context) {
        this(context, null);
    }

    public ThemeListItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ThemeListItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        this.mPreview = new CommonItemView(getContext(), WALLPAPER_SCALE);
        this.mPreview.setTag(0);
        this.mPreview.setBackgroundColor(Color.parseColor("#ffffff"));
        // Half of 12 dp, used as this view's padding and as every margin of the preview.
        int padding = ScreenSize.dp2px(12.0f) / 2;
        setPadding(padding, padding, padding, padding);
        // Two items per row: half the screen width minus the gaps
        int itemWidth = (ScreenSize.getScreenWidth(getContext()) / 2) - ScreenSize.dp2px(30.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, (int) (((float) itemWidth) * WALLPAPER_SCALE), 1.0f);
        layoutParams.rightMargin = padding;
        layoutParams.leftMargin = padding;
        layoutParams.topMargin = padding;
        layoutParams.bottomMargin = padding;
        addView(this.mPreview, layoutParams);
        this.mSubscript = new ImageView(this.mContext);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ScreenSize.dp2px(48.0f), ScreenSize.dp2px(48.0f));
        // Rules 11 and 10 are RelativeLayout ALIGN_PARENT_RIGHT and ALIGN_PARENT_TOP. Together
        // they pin the 48 dp badge to the top right corner.
        layoutParams2.addRule(11);
        layoutParams2.addRule(10);
        this.mSubscript.setLayoutParams(layoutParams2);
        addView(this.mSubscript, layoutParams2);
    }

    public View.OnClickListener getOnClickListener() {
        return this.mOnClickListener;
    }

    public void setData(ContentItemBean contentItemBean) {
        this.mPreview.setData(contentItemBean);
        // With no superscript URL the badge is hidden. Otherwise it is shown and its
        // image is loaded from the URL.
        if (TextUtils.isEmpty(contentItemBean.getSuperscriptUrl())) {
            this.mSubscript.setVisibility(View.GONE);
            return;
        }
        this.mSubscript.setVisibility(View.VISIBLE);
        Glide.with(this.mContext).load(contentItemBean.getSuperscriptUrl()).into(this.mSubscript);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener goes only to the preview and is not set on this view, so taps on the
        // surrounding padding are not delivered.
        this.mOnClickListener = onClickListener;
        this.mPreview.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View view) {
    }
}
