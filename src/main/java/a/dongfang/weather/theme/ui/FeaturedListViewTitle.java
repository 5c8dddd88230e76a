/*
 * Header row for a featured list, made of a title label and a "more" label inflated into this
 * layout. Callers set the title text, whether "more" is shown, and the handler for clicks on
 * "more". The FontManager methods pass through to the hosting Context when that Context implements
 * FontManager. Otherwise they do nothing, and getTypeface returns null.
 */
package a.dongfang.weather.theme.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.font.FontManager;
import a.dongfang.weather.ui.LocalizedTextView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class FeaturedListViewTitle extends LinearLayout
        implements FontManager {

    public LocalizedTextView ltvTitle;
    public LocalizedTextView ltvMore;
    public FontManager mFontManager;
    public OnClickListener onClickListener;
    public Context mContext;

    public FeaturedListViewTitle(Context context) {
        this(context, null);
    }

    public FeaturedListViewTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeaturedListViewTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // The font manager is taken from the Context before initView runs, so the typefaces
        // applied during inflation already reach it.
        if (mContext instanceof FontManager) {
            mFontManager = (FontManager) mContext;
        }
        initView();
    }

    private void initView() {
        // Passing this view as root with attachToRoot true puts the layout's children directly
        // into this LinearLayout. The view returned is this view itself.
        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_featured_listview_title, this,
                true);
        ltvTitle = (LocalizedTextView) mContentView.findViewById(R.id.weather_customize_featured_title);
        // Both labels get font type 4 with the flag set to true. The FontManager implementation
        // decides what these values mean.
        applyTypeface(ltvTitle, 4, true);
        ltvMore = (LocalizedTextView) mContentView.findViewById(R.id.weather_customize_featured_more);
        applyTypeface(ltvMore, 4, true);
    }

    @Override
    public void applyTypeface(View v, int ttf, boolean flag) {
        if (mFontManager != null) {
            mFontManager.applyTypeface(v, ttf, flag);
        }
    }

    @Override
    public void applyTypeface(View v, int ttf, int style) {
        if (mFontManager != null) {
            mFontManager.applyTypeface(v, ttf, style);
        }
    }

    @Override
    public Typeface getTypeface(Context context, int type, int style) {
        if (mFontManager != null) {
            return mFontManager.getTypeface(context, type, style);
        }
        return null;
    }

    /**
     * 设置是否显示more按钮
     */
    public void showOrHideMore(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden "more" label takes up no space in the row.
        ltvMore.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        ltvTitle.setText(title);
    }

    /**
     * 设置more按钮的点击回调
     */
    public void setOnMoreClickListener(OnClickListener clickListener) {
        this.onClickListener = clickListener;
        // The handler is kept in a field and is also set on the label, so clicks on the label
        // reach it directly.
        ltvMore.setOnClickListener(onClickListener);
    }
}
