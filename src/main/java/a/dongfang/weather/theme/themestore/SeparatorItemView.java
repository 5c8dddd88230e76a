/*
 * Title row for a store module. It holds a left title TextView and a right-aligned TextView, both
 * added with the same weighted layout params and tagged with their child index, 0 and 1. setData
 * shows the name of the first bean when that bean is a ThemeDesignerInfoBean, and otherwise leaves
 * the title unchanged. Clicks on the right view reach onClick, which resolves the tag back to a
 * child position.
 */
package a.dongfang.weather.theme.themestore;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.bean.ThemeBaseBean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SeparatorItemView extends LinearLayout implements View.OnClickListener {
	public int mRequestId;
	public ThemeBaseBean mBean;
	public TextView mTitleView;
	public TextView mMore;

	public SeparatorItemView(Context context) {
		super(context);
		init();
	}

	public SeparatorItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		// The top margin dimension is used for both the top and bottom margins below.
		int paddingTop = getResources().getDimensionPixelOffset(R.dimen.theme_module_title_margin_top);
		int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.theme_module_title_margin_left);
		int paddingRight = getResources().getDimensionPixelOffset(R.dimen.theme_module_title_margin_right);
		
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.TOP);
		int color = getResources().getColor(R.color.store_top_background);
		// Half of 34 dp pads each horizontal side; there is no vertical padding.
		int exactPaddingX = ScreenSize.dp(34);
		setPadding(exactPaddingX / 2, 0, exactPaddingX / 2, 0);
		// One params object, with weight 19, serves both children, so they get identical margins
		// and weight.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 19);
		layoutParams.leftMargin = paddingLeft;
		layoutParams.rightMargin = paddingRight;
		layoutParams.topMargin = paddingTop;
		layoutParams.bottomMargin = paddingTop;
		mTitleView = new TextView(getContext());
		mTitleView.setTextColor(getResources().getColor(R.color.themestore_separator_font_color));
		mTitleView.setTextSize(16);
		// The tag is the child index as a string, which onClick parses back to an int.
		mTitleView.setTag("" + 0);
		mTitleView.setGravity(Gravity.LEFT);
		addView(mTitleView, layoutParams);
		
		mMore = new TextView(getContext());
		mMore.setTextColor(color);
		mMore.setTextSize(16);
		mMore.setTag("" + 1);
		mMore.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mMore.setOnClickListener(this);
		addView(mMore, layoutParams);
	}
	
	@Override
	public void onClick(View v) {
		// The tag is parsed only when it is all digits; a missing or non-numeric tag keeps -1 and
		// fails the range check. Comparing v with getChildAt(tag) confirms that the tag still
		// names the clicked view's position.
		int tag = -1;
		Object obj = v.getTag();
		if(obj != null && TextUtils.isDigitsOnly(obj.toString())){
			tag = Integer.parseInt(obj.toString());
		}
		if(tag >= 0 && tag < getChildCount()){
			View view = getChildAt(tag);
			if(v == view){
			}
		}
	}
	
	/**
	 * Parses the text after the first '='; with no '=', indexOf gives -1 and the whole string is
	 * parsed. E.g. "id=42" gives 42, while a parse failure is printed and yields 0.
	 */
	private int getRequestId(String data){
		int id = 0;
		if(data != null) {
			try {
				id = Integer.parseInt(data.substring(data.indexOf("=") + 1, data.length()));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	/**
	 * A null or empty list keeps the previous bean and title.
	 */
	public void setData(List<ThemeBaseBean> listBean) {
		if(listBean != null && listBean.size() > 0){
			mBean = listBean.get(0);
			if(mBean instanceof ThemeDesignerInfoBean) {
				ThemeDesignerInfoBean info = (ThemeDesignerInfoBean)mBean;
				mTitleView.setText(info.mName);
			}
		}
	}
}
