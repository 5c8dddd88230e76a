/*
 * Draws a section heading between settings groups. It reads text, size, colour and height from the
 * SettingItemView styleable, falling back to a 20dp size, a colour resource and a dimension
 * resource, then applies them to an inflated layout.
 */
package a.dongfang.weather.function.setting.ui;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 设置界面项间的分隔View
 * 
 *
 */
public class SettingSectionTitleView extends RelativeLayout {
	public TextView mTitle;
	public View mBaseView;

	public SettingSectionTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
		CharSequence txt = typedArray.getText(16);
		float textSize = typedArray.getDimension(18, ScreenSize.dpToPx(20.0F));
		int textColor = typedArray.getColor(17, getResources().getColor(R.color.setting_section_title_text_color));

		int height = (int) typedArray.getDimension(9, context.getResources().getDimension(R.dimen.setting_classify_title_height));

		typedArray.recycle();

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout to this view, so mBaseView refers to
		// this view itself.
		mBaseView = inflater.inflate(R.layout.setting_section_title_view, this);

		View rootView = mBaseView.findViewById(R.id.rl_root_layout);
		RelativeLayout.LayoutParams lp = (LayoutParams) rootView.getLayoutParams();
		// -1 is the value of MATCH_PARENT; in that case the inflated layout keeps its own height.
		if (height != -1) {
			lp.height = height;
			rootView.setLayoutParams(lp);
		}


		mTitle = (TextView) mBaseView.findViewById(R.id.tv_section_title);
		if (txt != null) {
			mTitle.setText(txt);
		}
		mTitle.setTextColor(textColor);
		// textSize is in pixels but setTextSize(float) takes sp, hence the conversion back.
		mTitle.setTextSize(ScreenSize.pxToSp(textSize));
	}
	
}
