/*
 * Inflates the pop-up layout (a HookPopButton, an ad container, a close image and an ad image) and
 * forwards the rain and hook calls to the button. The open animation runs through dispatchDraw:
 * startPopViewAnimation sets a flag and invalidates, and each draw grows the button until it
 * reaches the ad container size, then notifies the listener. The owner is told to close through
 * IPopWindowCloseListener, from the close image, from a failed draw when no rain listener is set,
 * or from a 5-second timer after the ad fades in. After clean() drops the children, the forwarding
 * methods do nothing and the two state getters return true.
 */
package a.dongfang.weather.ui.popview;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.ui.popview.HookDrawable.IHookAnimateListener;
import a.dongfang.weather.ui.popview.HookPopButton.IRainAnimFinish;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class WeatherUpdatePopView extends FrameLayout implements View.OnClickListener {

	public Context mContext;

	public HookPopButton mView;

	public IRainAnimFinish mRainAnimFinish;

	public IPopWindowCloseListener mPopWindowClose;

	public FrameLayout mAdFragmentLayout;

	public boolean mOpenAnimation;

	public int mFragmentPadding;

	public int mViewPadding;

	public int mFragmentWidth;

	public int mFragmentHeight;

	public int mViewWidth;
	public int mViewHeight;
	/**
	 * Per-frame growth in pixels: width per side, height at the bottom.
	 */
	public static final int WIDTH_ADD_SIZE = 4;
	public static final int HEIGHT_ADD_SIZE = 3;

	public Handler mHandler;

	/**
	 * What identifies the delayed close message posted by countTime.
	 */
	public static final int MSG_ID = 7788;
	public static final int SHOW_AD_TIME = 2000;

	public ImageView mAdClose;

	public ImageView mAdImage;

	public IPopViewAnimateListener mPopViewAnimateListener;

	public boolean mAnimateFinish;

	public interface IPopWindowCloseListener {
		public void onWindowClose();
	}

	public WeatherUpdatePopView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs);
		init(context, defStyleAttr);
	}

	public WeatherUpdatePopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		init(context, defStyleRes);
	}

	public WeatherUpdatePopView(Context context, int type) {
		super(context);
		init(context, type);
	}

	private void init(Context context, int type) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.weather_popview_ad_update_layout, this);
		mView = (HookPopButton) findViewById(R.id.button);
		mAdFragmentLayout = (FrameLayout) findViewById(R.id.facebook_ad_view);

		mAdClose = (ImageView) findViewById(R.id.shut_down);
		mAdClose.setOnClickListener(this);

		mAdImage = (ImageView) findViewById(R.id.ad_img);
		mAdImage.setOnClickListener(this);
		mFragmentPadding = ScreenSize.dp2px(25);
		mViewPadding = ScreenSize.dp2px(15);
		// Target size for the open animation: screen width less one 25 dp padding, and a fixed 160
		// dp height.
		mFragmentWidth = ScreenSize.screenWidth(mContext) - mFragmentPadding;

		mFragmentHeight = ScreenSize.dp2px(160);
		Log.i("AnimationView", "mFragmentPadding = " + mFragmentPadding);
		Log.i("AnimationView", "mViewPadding = " + mViewPadding);
		Log.i("AnimationView", "mFragmentWidth = " + mFragmentWidth);
		Log.i("AnimationView", "mFragmentHeight = " + mFragmentHeight);

		// Bound to the main looper so the close callback runs on the UI thread even when countTime
		// posts from its own thread.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_ID) {
					if (mPopWindowClose != null) {
						mPopWindowClose.onWindowClose();
					}
				}
			}
		};
	}

	@Override
	public void dispatchDraw(Canvas canvas) {

		try {
			// A drawing failure ends the pop-up: the rain listener is told false if one is set,
			// otherwise the owner is asked to close.
			super.dispatchDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			if (mRainAnimFinish != null) {
				mRainAnimFinish.onFinish(false);
			} else {
				if (mPopWindowClose != null) {
					mPopWindowClose.onWindowClose();
				}
			}

		}

		if (mView != null) {
			mViewWidth = mView.getWidth();
			mViewHeight = mView.getHeight();
		}
		// Grow the button step by step until it reaches the fragment size
		if (mView != null && mOpenAnimation
				&& (mView.getWidth() < mFragmentWidth || mView.getHeight() < mFragmentHeight)) {

			// Each frame moves left and right out by 4 px and the bottom down by 3 px, so a 200 x
			// 100 button becomes 208 x 103. layout() applies this at once, the new LayoutParams
			// keep it through later layout passes, and invalidate() schedules the next step.
			int widthAddLength = 0;

			if (mView.getWidth() < mFragmentWidth) {
				widthAddLength += WIDTH_ADD_SIZE;
			}

			int heightAddLengh = 0;

			if (mView.getHeight() < mFragmentHeight) {
				heightAddLengh += HEIGHT_ADD_SIZE;
			}

			mView.layout(mView.getLeft() - widthAddLength, mView.getTop(), mView.getRight() + widthAddLength, mView.getBottom() + heightAddLengh);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mView.getWidth() + widthAddLength, mView.getHeight() + heightAddLengh);
			params.topMargin = 0;
			params.leftMargin = mView.getLeft() - widthAddLength;
			// The right margin mirrors the left one so the button stays horizontally centered.
			params.rightMargin = params.leftMargin;
			params.bottomMargin = 0;
			mView.setLayoutParams(params);

			invalidate();
		} else {
			// Reached when growth stops or the animation is off. mAnimateFinish ensures the
			// listener is notified only once, and clearing mOpenAnimation stops further growth.
			if (mPopViewAnimateListener != null && !mAnimateFinish) {

				mAnimateFinish = true;
				mOpenAnimation = false;
				mPopViewAnimateListener.onPopViewAnimateFinish();
			}
		}
	}

	/**
	 * Sleeps on a new thread, then posts MSG_ID to the main-thread handler; if the thread is
	 * interrupted, no close is sent.
	 */
	private void countTime(final long time) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					Thread.sleep(time);
					mHandler.sendEmptyMessage(MSG_ID);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};

		thread.start();
	}

	private void startTextViewAnimation() {
		if (mView != null) {
			// Fades the button out over 800 ms and keeps it transparent afterwards; the button is
			// set INVISIBLE as soon as the fade starts.
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
			alphaAnimation.setDuration(800);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setInterpolator(new AccelerateInterpolator());
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					mView.setVisibility(INVISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			mView.clearAnimation();
			mView.startAnimation(alphaAnimation);
		}

	}

	/**
	 * Shows the ad container, fades it in over 400 ms, then starts the 5-second countdown to
	 * close.
	 */
	private void startAdViewAnimation() {

		if (mAdFragmentLayout != null) {
			mAdFragmentLayout.setVisibility(VISIBLE);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
			alphaAnimation.setDuration(400);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setInterpolator(new AccelerateInterpolator());
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					countTime(5000);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			mAdFragmentLayout.clearAnimation();
			mAdFragmentLayout.startAnimation(alphaAnimation);
		}

	}

	public void setOnPopWindowCloseListener(IPopWindowCloseListener listener) {
		mPopWindowClose = listener;
	}

	/**
	 * Animations are cleared before each reference is dropped, and the button releases its own
	 * resources through cleanView. The close listener and handler stay set.
	 */
	public void clean() {

		if (mRainAnimFinish != null) {
			mRainAnimFinish = null;
		}

		if (mAdImage != null) {

			mAdImage.clearAnimation();

			mAdImage = null;
		}

		if (mAdClose != null) {
			mAdClose = null;
		}

		if (mView != null) {

			mView.clearAnimation();

			mView.cleanView();

			mView = null;
		}

		if (mAdFragmentLayout != null) {

			mAdFragmentLayout.clearAnimation();
			mAdFragmentLayout = null;
		}

	}


	public void startHookAnimation(IHookAnimateListener listener, boolean finish) {
		if (mView != null) {
			mView.startAnimte(listener, finish);
		}
	}

	/**
	 * mAnimateFinish is never cleared, so across repeated calls the listener is notified at most
	 * once for this view.
	 */
	public void startPopViewAnimation(IPopViewAnimateListener listener) {

		mPopViewAnimateListener = listener;

		mOpenAnimation = true;

		invalidate();
	}

	public void loadRainImage(IRainAnimFinish listener, boolean finish) {
		if (mView != null) {
			mView.loadRainImage(listener, finish);
		}
	}

	/**
	 * The button's state; true once clean() has dropped the button.
	 */
	public boolean getRainIsReady() {
		if (mView != null) {
			return mView.getRainIsReady();
		} else {
			return true;
		}
	}

	/**
	 * When the button is gone this reports true, which RefreshHandler passes on as the ad result.
	 */
	public boolean getAdLoadFinish() {
		if (mView != null) {
			return mView.getAdLoadFinish();
		} else {
			return true;
		}
	}

	public void addRandomSnow() {
		if (mView != null) {
			mView.addRandomSnow();
		}
	}

	public void setView(int y, int endX) {

		if (mView != null) {
			mView.setView(y, endX);
		}
	}

	public HookPopButton getView() {
		return mView;
	}

	public boolean isPopViewAnimateFinish() {
		return mAnimateFinish;
	}

	@Override
	public void onClick(View view) {

		// A tap on the close image asks the owner to close, which for PopWindowViewBusiness runs
		// cleanWindow; a tap on the ad image is only logged.
		if (view.equals(mAdClose)) {
			Log.i("AnimationView", "关闭");
			if (mPopWindowClose != null) {
				mPopWindowClose.onWindowClose();
			}
		} else if (view.equals(mAdImage)) {
			Log.i("AnimationView", "跳转");
		}

	}

	public interface IPopViewAnimateListener {
		public void onPopViewAnimateFinish();
	}
}
