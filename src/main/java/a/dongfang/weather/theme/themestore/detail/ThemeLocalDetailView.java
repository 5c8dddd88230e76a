/*
 * A custom FrameLayout for a local theme's detail screen: a horizontal gallery of preview images,
 * an apply button, a "guess you like" list and loading and empty views. It looks up its child
 * views once, in onFinishInflate. At that point it also computes one item width, and the gallery
 * and the guess-like list both size their height from it. The guess-like list comes from a
 * ViewStub and only exists after setGuessULikeAdapter. For that reason
 * setGuessULikeOnItemClickListener must be called after it.
 */
package a.dongfang.weather.theme.themestore.detail;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.adapter.ThemeGuessLikeAdapter;
import a.dongfang.weather.theme.listener.ILoadViewListener;
import a.dongfang.weather.ui.HorizontalListView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

public class ThemeLocalDetailView extends FrameLayout implements ILoadViewListener{

	public LinearLayout      mLocalDetailLayout;
	public HorizontalListView      mThemeGallery;
    public HorizontalListView      mGuessULikeListView;
	public TextView      mApplyTextView;
    public TextView mGuessULikeText;

    /**
     * item的宽度
     */
    public int                         mItemWidth;
    public LinearLayout mApplyLayout;
	
	public ThemeLocalDetailView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/**
	 * Gives the width of one preview cell when three cells fit across the screen. It removes the
	 * tab padding on both sides and two inter-item gaps from ScreenSize.width, then divides by
	 * three with integer division.
	 */
	private int computePreviewImageWidth() {
		// 每个邻居项左右共有2个间距
		int paddingHor = getContext().getResources().getDimensionPixelSize(
				R.dimen.goplay_home_tab_view_padding_left);
		int spaceLength = getContext().getResources().getDimensionPixelSize(
				R.dimen.goplay_list_view_horizontal_spacing);
		// Example: width 1080, padding 24 and spacing 12 give (1080 - 48 - 24) / 3 = 336.
		return (ScreenSize.width - paddingHor * 2 - spaceLength * 2) / 3;
	}
	
	@Override
    public void onFinishInflate() {
	    super.onFinishInflate();
	    mLocalDetailLayout = (LinearLayout)findViewById(R.id.local_detail_layout);
	    // Every lookup except the empty view searches inside mLocalDetailLayout, so that layout
	    // must exist in the inflated XML or these calls throw.
	    mThemeGallery = (HorizontalListView)mLocalDetailLayout.findViewById(R.id.theme_gallery);
        mApplyTextView = (TextView)mLocalDetailLayout.findViewById(R.id.apply_text_view);
        mLoadingView = (View)mLocalDetailLayout.findViewById(R.id.loading);
        mEmptyView = findViewById(R.id.empty_view);
        // Computed here, after inflation, from the static screen width, so the value is fixed for
        // this view's lifetime and is not recomputed on rotation.
        mItemWidth = computePreviewImageWidth();
        mGuessULikeText = (TextView)mLocalDetailLayout.findViewById(R.id.guess_u_like_text);
        mApplyLayout = (LinearLayout)mLocalDetailLayout.findViewById(R.id.apply_view);
	}
	
	public void setPreviewImagesAdapter(BaseAdapter adapter) {
	    mThemeGallery.setAdapter(adapter);
        // The height is the item width times 1.65, truncated. With a width of 336 this is 554.4,
        // so 554 pixels. The layout params are changed in place without a requestLayout call.
        mThemeGallery.getLayoutParams().height = (int)(mItemWidth * 1.65);
    }
	
	public void setApplyClickListener(OnClickListener clickListener) {
	    mApplyLayout.setOnClickListener(clickListener);
	}
	
	 /**
     * 为按钮设置显示内容
     * 
     * @param textId
     */
    public void setApplyText(int textId) {
        mApplyTextView.setText(textId);
    }
    
    public void setGuessULikeAdapter(BaseAdapter adapter) {
        // ViewStub.inflate removes the stub from its parent and returns the inflated list, so a
        // stub can be inflated only once.
        mGuessULikeListView = (HorizontalListView)((ViewStub)findViewById(R.id.goplay_theme_detail_guess_like_view)).inflate();
        mGuessULikeListView.setAdapter(adapter);
        mGuessULikeListView.getLayoutParams().height = (int)(mItemWidth * 1.65);
        // The shared mEmptyView becomes the list's empty view, so AdapterView toggles its
        // visibility as the adapter's item count changes.
        mGuessULikeListView.setEmptyView(mEmptyView);
    }
    
    public void setGuessULikeOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Reads the adapter from mGuessULikeListView, which stays null until setGuessULikeAdapter
        // has run. The listener is handed to the adapter only when it is a ThemeGuessLikeAdapter;
        // any other adapter is silently ignored.
        ListAdapter adapter = mGuessULikeListView.getAdapter();
        if(adapter instanceof ThemeGuessLikeAdapter) {
            ((ThemeGuessLikeAdapter)adapter).setOnItemClickListener(onItemClickListener);
        }
    }
    
    public View mLoadingView;
    public View mEmptyView;
    
    public void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void setGuessULikeText(int resId) {
        mGuessULikeText.setVisibility(View.VISIBLE);
        mGuessULikeText.setText(resId);
    }
    
    public void hideGuessULikeText() {
        mGuessULikeText.setVisibility(View.GONE);
    }
    
    public void setGuessULikeTextIcon(int drawableId) {
        Drawable drawable = getContext().getResources().getDrawable(drawableId);
        // setCompoundDrawables draws using the drawable's current bounds, so the 22 by 21 dp
        // bounds must be set first or the icon would have empty bounds.
        drawable.setBounds(0, 0, ScreenSize.dpToPx(22.0F), ScreenSize.dpToPx(21.0F));
        mGuessULikeText.setCompoundDrawables(drawable, null, null, null);
    }
    
    public void setSuiteThemeAdapter(BaseAdapter adapter) {
        
    }

    @Override
    public void onLoadViewFinish(View view) {
    }
}
