/*
 * Runs a live wallpaper that draws a weather scene and a weather text panel on the surface of
 * every active engine. Loader and control objects report progress through the listener callbacks.
 * These callbacks feed the shared LiveWallpaper and WeatherInfoPanel, then wake the engines. Each
 * engine drives its own redraw loop by posting a runnable to its Handler about every 25 ms. In
 * dynamic mode the loop runs while the engine is visible; in static mode it runs only until a
 * countdown of forced repaints reaches zero. All engines share the service-wide geometry fields,
 * the dynamic flag and the engine list.
 */
package a.gau.go.launcherex.goweather.livewallpaper;

import a.dongfang.weather.mars.XComponent;
import a.dongfang.weather.theme.WallpaperUtil;
import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperSettingBean;
import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperWeatherInfo;
import a.gau.go.launcherex.goweather.livewallpaper.model.WeatherSettingBean;
import a.gau.go.launcherex.goweather.livewallpaper.util.IComponentComposedListener;
import a.gau.go.launcherex.goweather.livewallpaper.util.ILanguageChangedListener;
import a.gau.go.launcherex.goweather.livewallpaper.util.ILoadingBackgroundScriptListener;
import a.gau.go.launcherex.goweather.livewallpaper.util.IScreenStatusListener;
import a.gau.go.launcherex.goweather.livewallpaper.util.ISwitchWeatherListener;
import a.gau.go.launcherex.goweather.livewallpaper.util.IWallpaperSettingChangedListener;
import a.gau.go.launcherex.goweather.livewallpaper.util.IWeatherInfoChangeListener;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * 动态天气壁纸
 */
public class GOWeatherWallpaperService extends WallpaperService implements
		IWallpaperSettingChangedListener, ILoadingBackgroundScriptListener,
		IComponentComposedListener, IWeatherInfoChangeListener,
		IScreenStatusListener, ISwitchWeatherListener, ILanguageChangedListener{

	/**
	 * mWidth and mHeight are the drawing size used for the scene and for the clearing rect, and
	 * initScreenCenter sets them.
	 */
	public int mWidth, mHeight;
	/**
	 * Holds the last surface size, so onSurfaceChanged can tell a real size change from a repeated
	 * call.
	 */
	public int mScreenHeight, mScreenWidth;
	public float mCenterX = 0;
	public float mCenterY = 0;
	public float mRotateDegrees = 0;
	public float mTranslateOffsetX = 0;
	public float mTranslateOffsetY = 0;
	/**
	 * True when the configuration is landscape; it decides whether drawFrame applies the rotation
	 * and shift.
	 */
	public boolean mScreenMode = false;
	/**
	 * True keeps every visible engine redrawing continuously; false limits redraws to the
	 * mPaintCount countdown.
	 */
	public boolean mIsDynamic = true;
	/**
	 * When the scene is no wider than mWidth, launcher page scrolling is ignored in
	 * onOffsetsChanged.
	 */
	public boolean mIsSingleScreen = true;
	/**
	 * Shared by all engines, so the tip appears at most once per service instance.
	 */
	public boolean mHaveShowTip = false;

	public WallpaperViewLoader mWallpaperViewLoader;
	public LiveWallpaper mLiveWallpaper;
	public WeatherInfoPanel mWeatherInfoPanel;
	public WallpaperWeatherInfoControl mWeatherInfoControl;

	/**
	 * Engines that have a surface; forceInvalidate, initOffset and the resume helpers walk this
	 * list.
	 */
	public ArrayList<WallpaperEngine> mWallpaperEngines = new ArrayList<WallpaperEngine>();

	class WallpaperEngine extends Engine implements GestureDetector.OnGestureListener {

		/**
		 * Target frame period in milliseconds, about 40 frames per second.
		 */
		public static final int INTERVAL = 25;
		public final Handler mHandler = new Handler();

		public boolean mVisible = false;
		public float mOffsetX = 0;
		public Paint mPaint;
		// 当mIsDynamic为false时,相当于要重画的次数
		public int mPaintCount;
		public boolean mEngineMode; //true为横屏，false为竖屏
		public GestureDetector mGestureDetector;

		public int getPaintCount() {
			return mPaintCount;
		}

		public void setPaintCount(int count) {
			mPaintCount = count;
		}

		/**
		 * Centres the scene horizontally: with mWidth 1080 and a 2160-wide scene the offset is
		 * (1080 - 2160) * 0.5 = -540, so equal parts hang off each side.
		 */
		public void initOffset(float sceneWidth) {
			mOffsetX = ((float) mWidth - sceneWidth) * 0.5f;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Touch events feed the gesture detector, whose callbacks all return false or do
			// nothing, so no gesture is consumed.
			setTouchEventsEnabled(true);
			mGestureDetector = new GestureDetector(getApplicationContext(),
					this);

			mPaint = new Paint();
			mPaint.setAntiAlias(true); // 设置画笔的锯齿效果
			mPaint.setAlpha(255);

			// 20 is the forced-repaint budget used throughout for static mode.
			mPaintCount = 20;

			// The tip is never shown in the preview, and the shared flag limits it to the first
			// non-preview engine.
			if (!mHaveShowTip && !isPreview()) {
				mHaveShowTip = true;
				Context context = getApplicationContext();
				if (WallpaperUtil.checkIsAppInSd(context)) {
					WallpaperUtil.showWallpaperTip(context);
				}
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Cancels any queued frame so the runnable does not draw for a destroyed engine.
			mHandler.removeCallbacks(mRunnable);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			XComponent dynamicComponent = mLiveWallpaper.getDynamicComponent();
			// Offsets are skipped in the preview, for a single-screen scene and in landscape; in
			// those cases the value from initOffset stays.
			if (dynamicComponent == null || isPreview()
					|| mIsSingleScreen || mEngineMode) {
				return;
			}

			// xOffset runs from 0 to 1 across launcher pages: with mWidth 1080 and a 2160 scene,
			// 0.5 gives -540 and 1 gives -1080, which lines up the scene's right edge.
			mOffsetX = ((float) mWidth - dynamicComponent.getSceneWidth())
					* xOffset;
			// A stopped static loop is restarted first, then the repaint count is raised; the
			// reverse order would let resumeRendererIfNeeded see a positive count and skip the
			// restart.
			resumeRendererIfNeeded(mIsDynamic);
			forceInvalidate();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {

			// Recomputes only for a real, non-zero size change, or when this engine's orientation
			// disagrees with the configuration's.
			if ((width > 0 && height > 0 && (mScreenWidth != width || mScreenHeight != height))
					|| mEngineMode != mScreenMode) {
				// A surface at least as wide as it is high counts as landscape.
				if (width < height) {
					mEngineMode = false;
				} else {
					mEngineMode = true;
				}
				mScreenWidth = width;
				mScreenHeight = height;
				initScreenCenter(width, height);

				if (!mIsDynamic) {
					mPaintCount = 20;
				} else {
					mPaintCount = 0;
				}

				// Only a static loop can have stopped; a dynamic loop keeps rescheduling itself
				// while visible.
				if (mVisible && !mIsDynamic) {
					resumeRenderer();
				}

			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder1) {
			super.onSurfaceCreated(surfaceHolder1);
			// Re-adds an engine that onSurfaceDestroyed removed; the contains check avoids a
			// duplicate of one onCreateEngine already added.
			if (!mWallpaperEngines.contains(this)) {
				mWallpaperEngines.add(this);
			}
			// Draws once right away; drawFrame schedules further frames only if the engine is
			// visible.
			drawFrame();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mRunnable);
			// Removal stops service-wide broadcasts from reaching an engine that has no surface.
			mWallpaperEngines.remove(this);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			mGestureDetector.onTouchEvent(event);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			mVisible = visible;
			// Becoming visible resets the repaint budget and restarts the loop by drawing
			// directly. Hiding cancels the pending frame so nothing is drawn off screen. Both
			// cases notify the scene.
			if (visible) {
				if (mIsDynamic) {
					mPaintCount = 0;
				} else {
					mPaintCount = 20;
				}
				drawFrame();
				mLiveWallpaper.screenOn();
			} else {
				mHandler.removeCallbacks(mRunnable);
				mLiveWallpaper.screenOff();
			}
		}

		/**
		 * 画背景和一些文字信息
		 */
		private void drawFrame() {
			final SurfaceHolder holder = this.getSurfaceHolder();
			// The start time serves as the animation clock for isRepaint and also measures how
			// long the frame took.
			long paintFrameStartTime = System.currentTimeMillis();
			Canvas canvas = null;
			// If lockCanvas throws or returns null, the frame is skipped, but the next one is
			// still scheduled below.
			try {
				canvas = holder.lockCanvas();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (canvas != null) {
				// When nothing changed, the canvas is posted without new drawing.
				boolean updated = isInvalidate(paintFrameStartTime);
				if (updated) {
					canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
					// The rotation and shift are applied before save, so they also affect the info
					// panel; restore undoes only the scroll translation.
					if (mScreenMode) {
						canvas.rotate(mRotateDegrees, mCenterX, mCenterY);
						canvas.translate(mTranslateOffsetX, mTranslateOffsetY);
					}
					canvas.save();
					canvas.translate(mOffsetX, 0);
					mLiveWallpaper.render(canvas, mPaint, mOffsetX, mWidth);
					canvas.restore();
					mWeatherInfoPanel.render(canvas, mPaint);
				}
				try {
					holder.unlockCanvasAndPost(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Any queued frame is removed so that at most one frame from this engine is pending.
			mHandler.removeCallbacks(mRunnable);
			long paintFrameEndTime = System.currentTimeMillis();
			long costTime = paintFrameEndTime - paintFrameStartTime;
			// The loop continues while the engine is visible and either dynamic or still has
			// static repaints; otherwise it stops until something posts the runnable again.
			if (mVisible && (mIsDynamic || mPaintCount > 0)) {
				// Keeps a steady pace: a 10 ms frame waits 15 ms more, while a frame of 25 ms or
				// longer waits only 1 ms.
				if (costTime < INTERVAL) {
					mHandler.postDelayed(mRunnable, INTERVAL - costTime);
				} else {
					mHandler.postDelayed(mRunnable, 1);
				}
			} else {
				mHandler.removeCallbacks(mRunnable);
			}
		}

		/**
		 * Asks the scene whether it advanced; in static mode each call also spends one forced
		 * repaint, so a budget of 20 yields 20 redrawn frames.
		 */
		private boolean isInvalidate(long frameTime) {
			boolean updated = mLiveWallpaper.isRepaint(frameTime);
			if (!mIsDynamic && mPaintCount > 0) {
				updated = true;
				--mPaintCount;
			}
			return updated;
		}

		public final Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};

		/**
		 * Queues a frame immediately, replacing any pending one, whatever the mode or count.
		 */
		public void resumeRenderer() {
			mHandler.removeCallbacks(mRunnable);
			mHandler.post(mRunnable);
		}

		public void resumeRendererIfNeeded(boolean dynamic) {
			// A stopped static loop shows as visible, not dynamic and no repaints left; only that
			// case needs a restart, because a running loop reschedules itself.
			if (mVisible && !dynamic && mPaintCount <= 0) {
				mHandler.removeCallbacks(mRunnable);
				mHandler.post(mRunnable);
			}
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}

	/**
	 * A portrait surface (height > width) gets a rotation of -90 degrees about (height/2, width/2)
	 * and a shift by half the size difference. For 1080x1920 the centre is (960, 540) and the
	 * offsets are 420 and -420. drawFrame applies it only in landscape mode (mScreenMode, set by
	 * onConfigurationChanged), so in portrait the scene is drawn upright as built. Landscape swaps
	 * the sizes instead: 1920x1080 gives mWidth 1080, mHeight 1920.
	 */
	private void initScreenCenter(int width, int height) {
		mCenterX = height * 0.5f;
		mCenterY = width * 0.5f;
		if (height > width) { // 需要旋转
			mTranslateOffsetX = (height - width) * 0.5f;
			mTranslateOffsetY = -mTranslateOffsetX;
			mRotateDegrees = -90;
			mWidth = width;
			mHeight = height;
		} else {
			mTranslateOffsetX = 0;
			mTranslateOffsetY = 0;
			mRotateDegrees = 0;
			mWidth = height;
			mHeight = width;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mScreenMode = false; // 竖屏
		} else {
			mScreenMode = true; // 横屏
		}
	}

	@Override
	public Engine onCreateEngine() {
		// The screen size is read again for each new engine, so the shared geometry follows the
		// latest engine.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		initScreenCenter(mScreenWidth, mScreenHeight);

		// The scene, loader, panel and control are created once and shared by all engines; later
		// engines, such as a preview, reuse them.
		if (mLiveWallpaper == null) {
			Context context = getApplicationContext();
			mLiveWallpaper = new LiveWallpaper(this);
			mLiveWallpaper.init();

			mWallpaperViewLoader = new WallpaperViewLoader(context, this, this);
			mWeatherInfoPanel = new WeatherInfoPanel(context);
			mWeatherInfoControl = new WallpaperWeatherInfoControl(context,
					this, this, this, this);
			mWeatherInfoControl.init();
		}

		WallpaperEngine wallpaperEngine = new WallpaperEngine();
		// Added before its surface exists so broadcasts can reach it early; the contains check in
		// onSurfaceCreated prevents a second entry.
		mWallpaperEngines.add(wallpaperEngine);
		return wallpaperEngine;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLiveWallpaper != null) {
			mLiveWallpaper.clear();
		}
		if (mWeatherInfoPanel != null) {
			mWeatherInfoPanel.release();
		}

		if (mWeatherInfoControl != null) {
			mWeatherInfoControl.release();
		}
		if (mWallpaperViewLoader != null) {
			mWallpaperViewLoader.clear();
		}
		// Emptying the list stops broadcasts to engines once the shared objects are released.
		mWallpaperEngines.clear();
	}

	@Override
	public void onLoadingWeatherInfoCompleted(boolean currentShowSystem,
			String showThemePkgName) {
		// 读取完当前的天气信息，立即加载天气背景
		mWallpaperViewLoader.setIsDynamic(currentShowSystem);
		mWallpaperViewLoader.init(showThemePkgName);
	}

	@Override
	public void onLoadingWeatherInfoCompleted(WallpaperWeatherInfo wallpaperWeatherInfo,
			WeatherSettingBean weatherSettingBean,
			WallpaperSettingBean wallpaperSettingBean, boolean isDayTime,
			Resources res) {
		// Fills the text panel; forceInvalidate then gives static engines 20 repaints so the new
		// text shows.
		mWeatherInfoPanel.init(wallpaperWeatherInfo, weatherSettingBean,
				wallpaperSettingBean, isDayTime);
		forceInvalidate();
	}

	@Override
	public void onLoadingBackgroundScriptAllCompleted(String themeName) {
		// After the scripts load, the background is chosen from the current weather type, the
		// dynamic setting and day or night, all read from the control.
		mWeatherInfoControl.setCurThemeName(themeName);
		mWallpaperViewLoader.setDynamicBg(mWeatherInfoControl
				.getWallpaperWeatherInfo().getType(), mWeatherInfoControl
				.getWallpaperSettings().isDynamic(), mWeatherInfoControl
				.isDayTime(), true);
	}

	@Override
	public void onLoadingBackgroundScriptOneCompleted() {
	}

	@Override
	public void onComponentComposed(XComponent currentWallpaper,
			boolean show3D, int textColor, String iconManagerThemePkgName) {
		// A scene wider than mWidth enables scrolling; for example, a 2160 scene against 1080
		// clears mIsSingleScreen.
		float sceneWidth = currentWallpaper.getSceneWidth();
		if (sceneWidth > mWidth) {
			mIsSingleScreen = false;
		} else {
			mIsSingleScreen = true;
		}
		// Engines start centred on the new scene, and onOffsetsChanged may move them later.
		initOffset(sceneWidth);

		// Switches to continuous drawing so the fade between components in LiveWallpaper animates;
		// onSwitchWeatherCompleted sets the flag to show3D once the switch finishes.
		if (!mIsDynamic) {
			mIsDynamic = true;
			resumeRenderer();
		}

		mLiveWallpaper.setComponent(currentWallpaper, show3D);
		mWeatherInfoPanel.changeTextColor(textColor,
				mWeatherInfoControl.isDayTime(), iconManagerThemePkgName);
	}

	private void forceInvalidate() {
		// Used after any visible change: static engines get 20 forced repaints, and dynamic
		// engines get 0 because they already redraw every frame.
		int paintCount = mIsDynamic ? 0 : 20;
		int length = mWallpaperEngines.size();
		for (int i = 0 ; i < length ; i++) {
			mWallpaperEngines.get(i).setPaintCount(paintCount);
		}
	}

	private void initOffset(float sceneWidth) {
		int length = mWallpaperEngines.size();
		for (int i = 0 ; i < length ; i++) {
			mWallpaperEngines.get(i).initOffset(sceneWidth);
		}
	}

	private void resumeRenderer() {
		int length = mWallpaperEngines.size();
		for (int i = 0 ; i < length ; i++) {
			mWallpaperEngines.get(i).resumeRenderer();
		}
	}

	private void resumeRendererIfNeeded(boolean dynamic) {
		int length = mWallpaperEngines.size();
		for (int i = 0 ; i < length ; i++) {
			mWallpaperEngines.get(i).resumeRendererIfNeeded(dynamic);
		}
	}

	@Override
	public void onWindUnitChanged(WallpaperWeatherInfo wallpaperWeatherInfo,
			WeatherSettingBean weatherSettingBean, Resources res) {
		// The panel reports whether anything changed, and engines are woken and repainted only
		// then.
		if (mWeatherInfoPanel.changeWindUnit(wallpaperWeatherInfo,
				weatherSettingBean, res)) {
			resumeRendererIfNeeded(mIsDynamic);
			forceInvalidate();
		}
	}

	@Override
	public void onUpdateWeatherInfo(WallpaperWeatherInfo wallpaperWeatherInfo,
			WeatherSettingBean weatherSettingBean,
			WallpaperSettingBean wallpaperSettingBean, boolean isDayTime,
			Resources res) {
		// Updates the text first, then asks the loader for the background that matches the new
		// weather type and day or night.
		mWeatherInfoPanel.init(wallpaperWeatherInfo, weatherSettingBean,
				wallpaperSettingBean, isDayTime);
		mWallpaperViewLoader.setDynamicBg(wallpaperWeatherInfo.getType(),
				wallpaperSettingBean.isDynamic(), isDayTime, false);

		resumeRendererIfNeeded(mIsDynamic);
		forceInvalidate();
	}

	@Override
	public void onLanguageChanged(WallpaperWeatherInfo wallpaperWeatherInfo,
			WeatherSettingBean weatherSettingBean, Resources res) {
		mWeatherInfoPanel.changeLanguage(wallpaperWeatherInfo,
				weatherSettingBean, res);
		resumeRendererIfNeeded(mIsDynamic);
		forceInvalidate();
	}

	@Override
	public void onTempUnitChanged(WallpaperWeatherInfo wallpaperWeatherInfo,
			WeatherSettingBean weatherSettingBean, Resources res) {
		// Same pattern as the wind unit: a redraw happens only when the panel reports a change.
		if (mWeatherInfoPanel.changeTempUnit(wallpaperWeatherInfo,
				weatherSettingBean, res)) {
			resumeRendererIfNeeded(mIsDynamic);
			forceInvalidate();
		}
	}

	@Override
	public void onWallpaperThemeChanged(String themePkgName) {
		mWallpaperViewLoader.init(themePkgName);
	}

	@Override
	public void onWallpaperViewChanged(int type, boolean dynamic,
			boolean dayTime) {
		mWallpaperViewLoader.setDynamicBg(type, dynamic, dayTime, false);
	}

	/** ******************************************IScreenStatusListener******************************************* */

	@Override
	public void onScreenUnlocked(int type, boolean dayTime) {
		// Redraws only if unlocking changed the panel's visibility.
		if (mWeatherInfoPanel.changeVisibilityByScreenUnlocked(type, dayTime)) {
			resumeRendererIfNeeded(mIsDynamic);
			forceInvalidate();
		}
	}

	@Override
	public void onScreenLocked(int type, boolean keyBoardShown, boolean isSecure) {
		if (mWeatherInfoPanel.changeVisibilityByScreenLocked(type,
				keyBoardShown, isSecure)) {
			resumeRendererIfNeeded(mIsDynamic);
			forceInvalidate();
		}
	}

	/**
	 * @param show3D 展示动界面，还是静态界面
	 */
	@Override
	public void onSwitchWeatherCompleted(boolean show3D) {
		// LiveWallpaper calls this once a component is in place. A static choice ends continuous
		// drawing, and forceInvalidate leaves static engines 20 repaints to settle on the final
		// image.
		mIsDynamic = show3D;
		forceInvalidate();
	}

}
