/*
 * Image view that sizes itself to the screen width minus a padding on each side, with its height
 * half that width, and ignores the parent's measure specs.
 */
package a.dongfang.weather.ui.popview;

import a.dongfang.weather.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FacebookBgImageView extends ImageView {

	/**
	 * 左边距
	 */
	public int mPadding;
	
	/**
	 * 控件的总宽度
	 */
	public int mTotalWidth;

	public FacebookBgImageView(Context context) {
		super(context);
	}

	public FacebookBgImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FacebookBgImageView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		mPadding = getResources().getDimensionPixelOffset(R.dimen.goplay_home_tab_view_padding_left);
		// Sizes are computed only here, so a view created in code without inflation keeps
		// mTotalWidth at 0 and measures 0 by 0.
		mTotalWidth = getContext().getResources().getDisplayMetrics().widthPixels - mPadding * 2;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a 1080-pixel screen and a 24-pixel padding, the width is 1080 - 48 = 1032 and the
		// height is 516.
		super.onMeasure(MeasureSpec.makeMeasureSpec(mTotalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)(mTotalWidth * 0.5F), MeasureSpec.EXACTLY));
		setMeasuredDimension(mTotalWidth,(int)(mTotalWidth*0.5F));
	}
}
