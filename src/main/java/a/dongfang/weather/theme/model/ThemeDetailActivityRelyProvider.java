/*
 * Supplies a theme detail screen with the views and dispatcher it relies on: a preview view for
 * the installed theme and a one-line prompt bar. onCreate must run first, since it stores the
 * activity returned by getRelyContext and creates the InstalledThemeActionDispatcher, with this
 * object registered as its action listener; onDestroy tears these down. Both view getters look up
 * the installed theme bean through ThemeDataHandler. Each getter detaches its view from any old
 * parent before returning it, so the caller can add it to a new layout.
 */
package a.dongfang.weather.theme.model;

import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.fragment.LiveWallpaperSettingsActivity;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.theme.GlobalThemeUtil;
import a.dongfang.weather.theme.WallpaperUtil;
import a.dongfang.weather.theme.action.ActionHelper;
import a.dongfang.weather.theme.action.InstalledThemeActionDispatcher;
import a.dongfang.weather.theme.bean.GoWeatherThemeBaseBean;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.fragment.ThemeDetailActivity;
import a.dongfang.weather.theme.listener.ILoadViewListener;
import a.dongfang.weather.theme.themestore.AppWidgetGuideActivity;
import a.dongfang.weather.theme.themestore.detail.InstalledAppBackgroundPreviewView;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ThemeDetailActivityRelyProvider extends BaseControllerContextRelyProvider implements
		ActionHelper.OnActionListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so getRelyContext returns null outside that
	 * window.
	 */
	public ThemeDetailActivity mThemeDetailActivity;
	public InstalledThemeActionDispatcher mInstalledThemeActionDispatcher;

	/**
	 * Replaced on each preview request; the previous instance gets its onDestroy call first, so
	 * only one is held at a time.
	 */
	public InstalledAppBackgroundPreviewView mInstalledAppBackgroundPreviewView;
	/**
	 * Built once and reused across calls to getDetailPromptView; only its text, click handler and
	 * visibility change per theme.
	 */
	public LinearLayout mDetailPromptView;

	public void onCreate(ThemeDetailActivity operContext) {
		this.mThemeDetailActivity = operContext;

		// The dispatcher is created and started before the listener is attached, and it lives
		// until onDestroy.
		mInstalledThemeActionDispatcher = new InstalledThemeActionDispatcher(mThemeDetailActivity);
		mInstalledThemeActionDispatcher.onCreate();
		mInstalledThemeActionDispatcher.setOnActionListener(this);
	}

	public void onDestroy() {
		// Assumes onCreate ran; before that the dispatcher field is still null.
		mInstalledThemeActionDispatcher.onDestory();

		if (mInstalledAppBackgroundPreviewView != null) {
			mInstalledAppBackgroundPreviewView.onDestroy();
			mInstalledAppBackgroundPreviewView = null;
		}

		mDetailPromptView = null;
		mThemeDetailActivity = null;
	}

	@Override
	public Context getRelyContext() {
		return mThemeDetailActivity;
	}

	@Override
	public View getDetailPreviewModelCustomView(Context context, LocalThemeBean themeBean) {
		// Destroy the preview from an earlier call before the field is overwritten.
		if (mInstalledAppBackgroundPreviewView != null) {
			mInstalledAppBackgroundPreviewView.onDestroy();
			mInstalledAppBackgroundPreviewView = null;
		}

		mInstalledAppBackgroundPreviewView = new InstalledAppBackgroundPreviewView(context);

		InstalledGoWeatherThemeBean installedThemeBean = null;
		// When the handler is absent the bean stays null and is still passed to getContentView.
		if (ThemeDataHandler.getInstance() != null) {
			installedThemeBean = ThemeDataHandler.getInstance().getInstalledThemeBean(themeBean);
		}

		View ret = mInstalledAppBackgroundPreviewView.getContentView(context, installedThemeBean);
		// The content view may still sit in an earlier parent; Android refuses to add a view that
		// already has a parent, so it is detached here.
		ViewGroup parent = (ViewGroup) ret.getParent();
		if (parent != null)
			parent.removeView(ret);

		return ret;
	}

	private void goToAppWidgetGuide(Context context) {
		Intent intent = new Intent(context, AppWidgetGuideActivity.class);
		context.startActivity(intent);
	}

	private void goToOpenLiveWallpaper(Context context) {
		Intent intent = new Intent(context, LiveWallpaperSettingsActivity.class);
		context.startActivity(intent);
		
		WeatherPreference pre = WeatherPreference.getPreference();
        // Writing 0 turns the live wallpaper prompt off, because getDetailPromptView shows it only
        // when this key reads 1, its default.
        pre.putInt("key_need_recomment_live_wallpaper", 0);
        pre.commit();
	}

	@Override
	public View getDetailPromptView(Context context, LocalThemeBean themeBean, ILoadViewListener viewLoadListener) {
		// Built lazily and reused; sizes are dp times density, so at density 2.0 the bar is at
		// least 68 px high and the icon is 44 px square with 16 px side margins.
		if (mDetailPromptView == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			mDetailPromptView = new LinearLayout(context);
			ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			mDetailPromptView.setMinimumHeight((int) (34 * metrics.density));
			mDetailPromptView.setLayoutParams(p);
			mDetailPromptView.setBackgroundColor(context.getResources().getColor(R.color.prompt_view_bg));
			mDetailPromptView.setOrientation(LinearLayout.HORIZONTAL);
			mDetailPromptView.setGravity(Gravity.CENTER_VERTICAL);

			ImageView iconView = new ImageView(context);
			iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iconView.setImageResource(R.mipmap.theme_prompt_icon);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (22 * metrics.density), (int) (22 * metrics.density));
			iconParams.setMargins((int) (8 * metrics.density), 0, (int) (8 * metrics.density), 0);
			mDetailPromptView.addView(iconView, iconParams);

			TextView v = new TextView(context);
			v.setTextSize(15);
			v.setTextColor(context.getResources().getColor(R.color.prompt_view_text));
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mDetailPromptView.addView(v, textParams);
		}

		// Hidden by default on every call; only the widget or live wallpaper branches below make
		// it visible. A missing handler, a missing bean or a theme with neither feature therefore
		// yields a gone view.
		mDetailPromptView.setVisibility(View.GONE);
		if (ThemeDataHandler.getInstance() != null) {
			GoWeatherThemeBaseBean installedThemeBean = ThemeDataHandler.getInstance().getInstalledThemeBean(
					themeBean);
			if (installedThemeBean != null) {
				// Widget support is checked first, so a theme supporting both widgets and a
				// dynamic background only ever gets the widget prompt.
				if (installedThemeBean.ismIsSupportAppWidget()) {
					// The widget guide is offered only when no app widget of this app is found on
					// the desktop.
					boolean isShowGuide = !(GlobalThemeUtil.isExistAppWidgetInDesktop(context));
					if (isShowGuide) {
						mDetailPromptView.setVisibility(View.VISIBLE);
						mDetailPromptView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								goToAppWidgetGuide(v.getContext());
							}
						});

						// Sets the label on the first TextView child, the one added after the icon
						// when the bar was built.
						for (int i = 0; i < mDetailPromptView.getChildCount(); i++) {
							View childView = mDetailPromptView.getChildAt(i);
							if (childView instanceof TextView) {
								((TextView) childView).setText(R.string.widget_guide_ad);
								break;
							}
						}
					}

				} else if (installedThemeBean.ismIsSupportDynamicBackground()) {
					boolean isUseThemeLiveWallpaper = false;
					
					WeatherPreference pre = WeatherPreference.getPreference();
					
					isUseThemeLiveWallpaper = WallpaperUtil.isUseGoWeatherExLiveWallpaper(context.getApplicationContext());
					// While the live wallpaper is in use the stored flag is cleared, so later
					// calls skip the prompt unless something writes 1 back.
					if(isUseThemeLiveWallpaper){
						pre.putInt("key_need_recomment_live_wallpaper",0);
                        pre.commit();
					}else{
						// A missing key reads as 1, so the prompt shows until the flag is written
						// as 0 here or when the user taps through to the wallpaper settings.
						int showPrompt = pre.getInt("key_need_recomment_live_wallpaper",1);
	                    if (showPrompt==1) {
	                        mDetailPromptView.setVisibility(View.VISIBLE);
	                        mDetailPromptView.setOnClickListener(new View.OnClickListener() {

	                            @Override
	                            public void onClick(View v) {
	                                goToOpenLiveWallpaper(v.getContext());
	                            }
	                        });

	                        for (int i = 0; i < mDetailPromptView.getChildCount(); i++) {
	                            View childView = mDetailPromptView.getChildAt(i);
	                            if (childView instanceof TextView) {
	                                ((TextView) childView).setText(R.string.recomment_live_wallpaper);
	                                break;
	                            }
	                        }
					
						}

					}
				}
			}
		}

		// Detach from the previous parent so the caller can add the reused bar to a new layout.
		if (mDetailPromptView.getParent() != null)
			((ViewGroup) mDetailPromptView.getParent()).removeView(mDetailPromptView);

		return mDetailPromptView;
	}

	@Override
	public InstalledThemeActionDispatcher getInstalledThemeActionDispatcher() {
		return mInstalledThemeActionDispatcher;
	}

	@Override
	public void onApplyThemeDone(InstalledGoWeatherThemeBean installedThemeBean) {
		return;
	}
}
