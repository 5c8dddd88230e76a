/*
 * Holds the current weather scene and crossfades to a newly supplied one. setComponent installs
 * the first component at once and reports completion. Later components wait as a pending
 * component, which render draws into an offscreen bitmap with rising alpha over the current one.
 * When the fade completes, the pending component becomes current and the old one goes to a
 * Handler, which releases it and reports the switch to the listener. init must run before render,
 * because it creates the paint and the Handler.
 */
package a.gau.go.launcherex.goweather.livewallpaper;

import a.dongfang.weather.mars.XComponent;
import a.gau.go.launcherex.goweather.livewallpaper.util.ISwitchWeatherListener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

/**
 * 管理一切组件内容
 * 
 */

public class LiveWallpaper {

	public volatile XComponent mTempComponent = null; // 临时存储从外部传来的天气组件
	public XComponent mDynamicComponent; // 当下天气组件

	public Bitmap mBitmap; // 临时位图
	public Canvas mTempCanvas; // 临时画框
	public ISwitchWeatherListener mSwitchWeatherListener;

	public Paint mPaint;
	public volatile int mAlphaTemp; // mTempComponent叠加到mDynamic上时的透明度

	public static final int MSG_ANIMATION = 2;
	public static final int MAX_ALPHA = 255;
	/**
	 * Alpha step per rendered frame: 35, 70, up to 245, then 280 is clamped to 255, so a fade
	 * takes 8 frames, about 200 ms at the service's 25 ms pace.
	 */
	public static final long ALPHA = 35;
	public Handler mHandler;

	public boolean mIsDynamic; // 是否是动态天气壁纸

	/**
	 * @param switchWeatherListener
	 *            切换天气完成的listener
	 */
	public LiveWallpaper(ISwitchWeatherListener switchWeatherListener) {
		mSwitchWeatherListener = switchWeatherListener;
	}

	private void initHandler() {
		// The Handler binds to the looper of the thread that calls init, so the release and the
		// listener call run there after the current render returns.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_ANIMATION:
					XComponent component = (XComponent) msg.obj;
					component.release();
					mSwitchWeatherListener.onSwitchWeatherCompleted(mIsDynamic);
					break;
				}
			}
		};
	}

	private void resetAlpha() {
		mAlphaTemp = 0;
	}

	public XComponent getDynamicComponent() {
		return mDynamicComponent;
	}

	public void init() {
		resetAlpha();
		mPaint = new Paint();
		initHandler();
	}

	/**
	 * 释放内存
	 */
	public void clear() {
		if (mDynamicComponent != null) {
			mDynamicComponent.release();
			mDynamicComponent = null;
		}
		if (mTempComponent != null) {
			mTempComponent.release();
			mTempComponent = null;
		}

		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	public void render(Canvas canvas, Paint paint, float offset, int width) {
		if (mDynamicComponent != null) {
			mDynamicComponent.paintCurrentFrame(canvas,
					mDynamicComponent.getX(), mDynamicComponent.getY(),
					offset, width, MAX_ALPHA, mIsDynamic);
		}

		// The fade needs both a pending component and the bitmap that setComponent creates.
		if (mTempComponent != null && mBitmap != null) {
			mAlphaTemp += ALPHA;
			if (mAlphaTemp > MAX_ALPHA) {
				mAlphaTemp = MAX_ALPHA;
			}
			mPaint.setAlpha(mAlphaTemp);
			// The pending component is painted at full alpha into the bitmap, and the fade comes
			// from mPaint when the bitmap is drawn.
			mTempComponent.paintCurrentFrame(mTempCanvas,
					mTempComponent.getX(), mTempComponent.getY(), offset,
					width, MAX_ALPHA, mIsDynamic);
			canvas.drawBitmap(mBitmap, 0, 0, mPaint);

			if (mAlphaTemp >= MAX_ALPHA) {
				resetAlpha();
				// The old component is sent to the Handler for release rather than released inside
				// render.
				final Message msg = mHandler.obtainMessage();
				msg.what = MSG_ANIMATION;
				msg.obj = mDynamicComponent;
				mHandler.sendMessage(msg);

				mDynamicComponent = mTempComponent;
				mTempComponent = null;
			}
		}
	}

	public void screenOff() {
		if (mDynamicComponent != null) {
			mDynamicComponent.screenOff();
		}
	}

	public void screenOn() {
		if (mDynamicComponent != null) {
			mDynamicComponent.screenOn();
		}
	}

	public void setComponent(XComponent component, boolean dynamic) {
		mIsDynamic = dynamic;
		// The bitmap is sized from the first component and reused for every later one.
		if (mBitmap == null) {
			mBitmap = Bitmap.createBitmap(component.getSceneWidth(),
					component.getSceneHeight(), Bitmap.Config.ARGB_8888);
			mTempCanvas = new Canvas(mBitmap);
		}

		// With nothing shown yet there is nothing to fade from, so the component becomes current
		// and the switch is reported at once.
		if (mTempComponent == null && mDynamicComponent == null) {
			mDynamicComponent = component;
			mDynamicComponent.layout(0, 0, component.getSceneWidth(),
					component.getSceneHeight());
			mSwitchWeatherListener.onSwitchWeatherCompleted(mIsDynamic);
		} else {
			if (mTempComponent == null) {
				mTempComponent = component;
				mTempComponent.layout(0, 0, component.getSceneWidth(),
						component.getSceneHeight());
			} else {
				// A pending component means a fade is in progress. The half-faded component is
				// released and the new one restarts the fade from zero.
				mTempComponent.release();
				mTempComponent = component;
				mTempComponent.layout(0, 0, component.getSceneWidth(),
						component.getSceneHeight());
			}
			resetAlpha();
		}
	}
	
	public boolean isRepaint(long time) {
		boolean updated = false;
		if (mDynamicComponent != null && mDynamicComponent.isVisible()) {
			updated = mDynamicComponent.updateAnimator(time);
		}

		if (mTempComponent != null && mTempComponent.isVisible()) {
			updated |= mTempComponent.updateAnimator(time);
		}
		
		// While a fade is under way a repaint is forced even if neither animator advanced, so the
		// alpha keeps rising.
		if (!updated && mDynamicComponent != null
				&& mTempComponent != null) {
			updated = true;
		}
		return updated;
	}

}
