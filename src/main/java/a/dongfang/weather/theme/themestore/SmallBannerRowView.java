/*
 * Row of two equal CommonItemView banners side by side, sized from the screen width. Each banner
 * is tagged with its child index, so onClick can map a tapped view back to a list entry. setData
 * keeps the list and fills the banners from its first two entries, or passes null to both when
 * fewer than two are given.
 */
package a.dongfang.weather.theme.themestore;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.utils.ScreenUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class SmallBannerRowView extends LinearLayout implements View.OnClickListener {
	public static final float WALLPAPER_SCALE = 1.6f;
	public CommonItemView mSmallBannerOne;
	public CommonItemView mSmallBannerTwo;
	public List<ThemeBaseBean> mListBean;
	public int mRequestModuleId;

	public SmallBannerRowView(Context context) {
		super(context);
		init();
	}

	public SmallBannerRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		// 20 dp gap between banners, split as half a gap on each side of each banner.
		int divide = ScreenSize.dp(20);
		final int marginH = ScreenSize.dp(34);
		setPadding(marginH / 2, 0, marginH / 2, 0);
		// Each banner is half the screen width minus 30 dp, at a 4:3 width-to-height ratio; e.g.
		// 1080 px at density 3 gives 450 by 337 px.
		int width = ScreenUtil.getScreenWidth(getContext()) / 2 - ScreenSize.dp(30);
		int height = 3 * width / 4;
		
		// Both banners share this params object with weight 1, so they split the row evenly.
		LayoutParams layoutParams = new LayoutParams(width, height, 1);
		layoutParams.leftMargin = layoutParams.rightMargin = divide / 2;
		layoutParams.bottomMargin = ScreenSize.dp(18);
		
		mSmallBannerOne = new CommonItemView(getContext(), WALLPAPER_SCALE);
		mSmallBannerOne.setTag("" + 0);
		mSmallBannerOne.setOnClickListener(this);
		addView(mSmallBannerOne, layoutParams);
		
		mSmallBannerTwo = new CommonItemView(getContext(), WALLPAPER_SCALE);
		mSmallBannerTwo.setTag("" + 1);
		mSmallBannerTwo.setOnClickListener(this);
		addView(mSmallBannerTwo, layoutParams);
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be all digits and a valid child index whose view is the clicked one; only
		// then is it used to look up the matching list entry.
		int tag = -1;
		Object obj = v.getTag();
		if(obj != null && TextUtils.isDigitsOnly(obj.toString())){
			tag = Integer.parseInt(obj.toString());
		}
		if(tag >= 0 && tag < getChildCount()){
			View view = getChildAt(tag);
			if(v == view){
				if(mListBean != null && mListBean.size() > 0 && mListBean.size() > tag){
					boolean isModuleInfo = mListBean.get(tag) instanceof ThemeModuleInfoBean;
				}
			}
		}
	}

	public void setData(List<ThemeBaseBean> listBean) {
		// A null list is ignored; a one-item list is stored but both banners get null, because the
		// beans are filled only from two or more entries.
		if(listBean != null && (listBean == null || listBean.size() >= 1)){
			mListBean = listBean;
			ThemeBaseBean bean1 = null;
			ThemeBaseBean bean2 = null;
			if(listBean != null && listBean.size() >= 2){
				bean1 = listBean.get(0);
				bean2 = listBean.get(1);
			}
			mSmallBannerOne.setData(bean1);
			mSmallBannerTwo.setData(bean2);
		}
	}
}
