package a.dongfang.weather.ui.popview;

import android.content.Context;

public class PopWindowController {
	public static PopWindowController sInstance = null;
	
	public PopWindowViewBusiness mPopWindowViewBusiness = null;
	
	public static int sType;
	
	public PopWindowController(Context mContext, int type) {
		mPopWindowViewBusiness = new PopWindowViewBusiness(mContext, type);
	}
	
	/**
	 * Any existing instance is dropped first, so every call builds a new controller and
	 * PopWindowViewBusiness and the else branch never runs. sType keeps the last type requested.
	 */
	public static PopWindowController getInstance(final Context mContext, int type) {
		if (sInstance != null) {
			sInstance = null;
		}
		if (sInstance == null) {
			sType = type;
			sInstance = new PopWindowController(mContext, type);
		}else {
			if (sType != type) {
				sInstance = null;
				sInstance = new PopWindowController(mContext, type);
			}
		}
		return sInstance;
	}
	
	/** 
	 * @Description: Remove the window view
	 */
	public void removeWindowView() {
		mPopWindowViewBusiness.cleanWindow();
	}

	
	/** 
	 * @Description: Start loading ad
	 * @param mListener
	 * @return void
	 */
	public void loadAd(PopWindowViewBusiness.IPopViewAdLoadFinishListener mListener) {
		mPopWindowViewBusiness.loadNetFullAd(mListener);
	}
	
	
	/** 
	 * @Description: Show the hook animation
	 * @param mListener
	 * @return void
	 */
	public void showHookView(HookDrawable.IHookAnimateListener mListener) {
		mPopWindowViewBusiness.displayHookView(mListener);
	}
	
	
	/** 
	 * @Description: Start the rain animation
	 * @param mListener
	 * @return void
	 */
	public void showRain(HookPopButton.IRainAnimFinish mListener) {
		mPopWindowViewBusiness.startRain(mListener);
	}

	/** 
	 * @Description: Start the pop view animation
	 * @param listener
	 * @return void
	 */
	public void startPopViewAnimate(WeatherUpdatePopView.IPopViewAnimateListener listener) {
		mPopWindowViewBusiness.startPopViewAnimate(listener);
	}
	
	
	/** 
	 * @Description: Show the pop ad view
	 * @param type
	 * @return void
	 */
	public void showPopAdView(int type) {
		mPopWindowViewBusiness.displayAdView(type);
	}
}
