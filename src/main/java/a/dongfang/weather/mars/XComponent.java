/*
 * Provides the abstract base for a canvas-drawn, touchable scene element with a position, a size,
 * a transform, an alpha, focus and an optional bitmap drawing cache. Coordinates are relative to
 * an attached panel, and absolute values add the panel chain's absolute offset. Each frame,
 * updateAnimator first resets mX/mY to the static position and rebuilds the matrix, then lets the
 * animator set tick. paintCurrentFrame draws nothing until updateAnimator has run once, and then
 * only when the component overlaps the horizontal range 0..cout. The cache is toggled through
 * setFlags, marked stale by invalidate, and rebuilt on demand into a soft-referenced ARGB_8888
 * bitmap.
 */
package a.dongfang.weather.mars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.ref.SoftReference;

public abstract class XComponent {
	public static final int DEFAULT_DRAWINGCACHE_ALPHA = 0xFF;
	public IComponentEventListener mEventListener;
	public boolean mVisible = true;
	public XPanel mAttchPanel;
	public int mZorder;
	public volatile int mWidth, mHeight;
	/**
	 * Rest position. updateAnimator copies it into mX/mY on every call, so moves made through
	 * setXY last only until the next animator update.
	 */
	public volatile int mStaticX, mStaticY;
	public volatile int mX, mY;
	/**
	 * mViewFlags holds the user-set DRAWING_CACHE_ENABLED bit, while mPrivateFlags holds the DRAWN
	 * and DRAWING_CACHE_VALID state bits. The two 0x8000 constants live in different fields, so
	 * they never collide.
	 */
	public int mViewFlags;
	public int mPrivateFlags;
	public final ViewConfiguration mViewConfiguration;

	/**
	 * The garbage collector may clear this reference, so every reader checks get() for null, and
	 * buildDrawingCache rebuilds the bitmap when it is gone.
	 */
	public SoftReference<Bitmap> mDrawingCache;

	public Bitmap mBgBitmap;
	public Bitmap mBlurBitmap;
	public int mBgColor = 0x00000000;
	public Rect mRect;
	public boolean mIsShowed;
	public boolean mIsFocused;
	public volatile boolean mIsSelected;
	public volatile boolean mIsPressed;
	public volatile boolean mIsDynamic;

	public Paint mPaint;
	public Context mContext;

	public XAnimatorSet mAnimatorSet;
	/**
	 * Set by the first updateAnimator call; until then paintCurrentFrame returns without drawing.
	 */
	public volatile boolean mIsHadUpdateAnimator;
	public float mAlpha;
	public XMatrix mMatrix;
	public Matrix mCanvasMatrix;
	public float mScaleX, mScaleY;
	public int mScalePivotX, mScalePivotY;
	public int mRotate;
	public int mRotatePivotX, mRotatePivotY;
	public XRegion mRegion;
	public int mDrawingCacheBackgroundColor;
	public static final int DRAWN = 0x00000020;
	public static final int DRAWING_CACHE_VALID = 0x00008000;
	public static final int DRAWING_CACHE_ENABLED = 0x00008000;
	public int mDrawingCacheAlpha = 255;
	public volatile int mPaddingBottom;
	public volatile int mPaddingLeft;
	public volatile int mPaddingRight;
	public volatile int mPaddingTop;
	public int mSceneWidth;
	public int mSceneHeight;
	public long mId;

	public XComponent(Context context, int x, int y, int width, int height,
			Bitmap bg, int sceneWidth, int sceneHeight) {
		mViewConfiguration = ViewConfiguration.get(context);
		mX = x;
		mY = y;
		mStaticX = x;
		mStaticY = y;
		mWidth = width;
		mHeight = height;
		mContext = context;
		mBgBitmap = bg;
		mRect = new Rect(mX, mY, mX + mWidth, mY + mHeight);
		mPaint = new Paint();
		mMatrix = new XMatrix();
		mCanvasMatrix = new Matrix();
		mAlpha = 1.0f;
		mIsHadUpdateAnimator = false;
		mScaleX = 1.0f;
		mScaleY = 1.0f;
		mRotate = 0;
		mRegion = new XRegion();
		mSceneWidth = sceneWidth;
		mSceneHeight = sceneHeight;
	}

	public IComponentEventListener getEventListener() {
		return mEventListener;
	}

	public void setEventListener(IComponentEventListener eventListener) {
		mEventListener = eventListener;
	}

	public XPanel getAttachPanel() {
		return mAttchPanel;
	}

	public void setAttachPanel(XPanel attachPanel) {
		mAttchPanel = attachPanel;
	}

	public abstract void drawCurrentFrame(Canvas canvas, float absviewX,
			int staticX, int staticY);

	public abstract boolean isContainBlurBitmap();

	/**
	 * Builds the matrix from scratch on each call: translate to the rest position, then scale
	 * about the pivot, then rotate about the pivot. Because each post step applies after the
	 * previous one, the pivots are in translated coordinates. For example, a rest position of
	 * (10,20) with scale 2 about pivot (0,0) maps the local origin to (20,40).
	 */
	private void initTransfrom() {
		mRegion.reset();
		mMatrix.reset();
		mMatrix.setAlpha(mAlpha);
		Matrix matrix = mMatrix.getMatrix();
		matrix.postTranslate(mStaticX, mStaticY);
		matrix.postScale(mScaleX, mScaleY, mScalePivotX, mScalePivotY);
		matrix.postRotate(mRotate, mRotatePivotX, mRotatePivotY);
	}

	public void onShow() {

	}

	public int getHeight() {
		return mHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public int getSceneWidth() {
		return mSceneWidth;
	}

	public int getSceneHeight() {
		return mSceneHeight;
	}

	/**
	 * Recurses up the panel chain, so a component at x 5 inside a panel whose absolute x is 100
	 * reports 105.
	 */
	public int getAbsX() {
		if (mAttchPanel != null)
			return mAttchPanel.getAbsX() + mX;
		return mX;
	}

	public int getAbsY() {
		if (mAttchPanel != null)
			return mAttchPanel.getAbsY() + mY;
		return mY;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setRotate(int degrees) {
		mRotate = degrees;
	}

	public void setRotatePivotY(int y) {
		mRotatePivotY = y;
	}

	public void setRotatePivotX(int x) {
		mRotatePivotX = x;
	}

	public int getScalePivotX() {
		return mScalePivotX;
	}

	public int getScalePivotY() {
		return mScalePivotY;
	}

	public void setScalePivotX(int x) {
		mScalePivotX = x;
	}

	public void setScalePivotY(int y) {
		mScalePivotY = y;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScaleX(float scaleX) {
		mScaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		mScaleY = scaleY;
	}

	public int getRotate() {
		return mRotate;
	}

	public int getRotatePivotX() {
		return mRotatePivotX;
	}

	public int getRotatePivotY() {
		return mRotatePivotY;
	}

	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}

	public void setSelected(boolean selected) {
		mIsSelected = selected;
	}

	public boolean isSelected() {
		return mIsSelected;
	}

	public void setIsPressed(boolean isPressed) {
		mIsPressed = isPressed;
	}

	public boolean isIsPressed() {
		return mIsPressed;
	}

	public void onHide() {
		setFocused(false);
	}

	/**
	 * DOWN marks the component pressed and consumes the event. UP clears the press and fires a
	 * click only when the release point lies inside the absolute bounds. Other actions return
	 * false and leave mIsPressed unchanged.
	 */
	public final boolean handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mIsPressed = true;
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			mIsPressed = false;
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			if (xyInRange(x, y)) {
				if (mEventListener != null) {
					// event type 5: click
					mEventListener
							.onEventFired(this, (byte) 5, event, 0, 0);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Both edges are inclusive, so a 100-wide component at absolute x 0 accepts x from 0 to 100.
	 * By contrast, contains() uses the Rect rule with relative coordinates and excludes the right
	 * and bottom edges.
	 */
	public boolean xyInRange(int x, int y) {
		final int viewX = getAbsX();
		final int viewY = getAbsY();
		if (x < viewX || x > viewX + mWidth || y < viewY
				|| y > viewY + mHeight) {
			return false;
		}
		return true;
	}

	public boolean onTouch(MotionEvent event) {
		return handleTouch(event);
	}

	/**
	 * The listener is notified only on a real change; repeating the same value stays silent.
	 */
	public void setFocused(boolean focus) {
		if (mIsFocused != focus) {
			mIsFocused = focus;
			if (mEventListener != null) {
				// event type 3: focus change
				mEventListener.onEventFired(this, (byte) 3,
						focus, 0, null);
			}
		}
	}

	public boolean isFocused() {
		return mIsFocused;
	}

	/**
	 * onShow runs once per showing, until close() clears mIsShowed again.
	 */
	public void checkIsShowed() {
		if (!mIsShowed) {
			mIsShowed = true;
			onShow();
		}
	}

	public boolean isShowed() {
		return mIsShowed;
	}

	public void close() {
		this.mIsShowed = false;
		onHide();
	}

	public Bitmap creatSnapshot() {
		return null;
	}

	public synchronized void screenOn() {

	}

	public synchronized void screenOff() {

	}

	public MImage getCurrframe() {
		return new MImage(mWidth, mHeight, 0, 0);
	}

	public boolean onKey(KeyEvent event) {
		return false;

	}

	/**
	 * mX/mY can change without mRect being updated (updateAnimator, restoreStaticXY), so every
	 * Rect-based query resyncs it first.
	 */
	private void updateRect() {
		mRect.left = mX;
		mRect.right = mX + mWidth;
		mRect.top = mY;
		mRect.bottom = mY + mHeight;
	}

	/**
	 * Copies the relative bounds into the caller's rect and returns that same object, keeping
	 * mRect private to this class.
	 */
	public Rect getRect(Rect rect) {
		updateRect();
		rect.left = mRect.left;
		rect.right = mRect.right;
		rect.top = mRect.top;
		rect.bottom = mRect.bottom;
		return rect;
	}

	public boolean contains(int x, int y) {
		updateRect();
		return mRect.contains(x, y);
	}

	public int centerX() {
		updateRect();
		return mRect.centerX();
	}

	public Context getContex() {
		return mContext;
	}

	public int centerY() {
		updateRect();
		return mRect.centerY();
	}

	public void setBg(Bitmap bitmap) {
		mBgBitmap = bitmap;
	}

	public Bitmap getBg() {
		return mBgBitmap;
	}

	public void setBgColor(int color) {
		mBgColor = color;
	}

	public int getBgColor() {
		return mBgColor;
	}

	/**
	 * 设置动画
	 * 
	 * @param animators
	 */
	public void setXAnimator(XAnimatorSet animators) {
		mAnimatorSet = animators;
	}

	/**
	 * 更新动画参数
	 * 
	 * @param currentTime
	 *            动画播放时的当前时间
	 * @return 返回动画是否完成，已经完成主要对距离，大小，透明度进行控制
	 */
	public boolean updateAnimator(long currentTime) {
		if (!mIsHadUpdateAnimator)
			mIsHadUpdateAnimator = true;
		// Starting each tick from the rest position keeps animation offsets from accumulating
		// across frames.
		mX = mStaticX;
		mY = mStaticY;
		initTransfrom();
		boolean finish = false;
		if (mAnimatorSet != null) {
			finish = mAnimatorSet.tick(mMatrix, this, currentTime, mRegion);
		}
		// When the set reports finished, a non-repeating set is dropped. Later calls then only
		// reset the transform and return false.
		if (!finish) {
			if (mAnimatorSet != null && mAnimatorSet.isFinished()) {
				finish = true;
				if (!mAnimatorSet.isRepeating())
					mAnimatorSet = null;
			}
		}
		return finish;
	}

	/**
	 * Size is derived from the edges, so (10,20,110,70) gives a 100x50 component.
	 */
	public final void setPosition(int left, int top, int right, int bottom) {
		mX = left;
		mY = top;
		mWidth = right - left;
		mHeight = bottom - top;
		mRect.left = mX;
		mRect.top = mY;
		mRect.right = right;
		mRect.bottom = bottom;
	}

	public void layout(int left, int top, int right, int bottom) {
		setPosition(left, top, right, bottom);
	}

	public void paintCurrentFrame(Canvas canvas, float absviewX, float absviewY,
			float offsetX, int cout, int cannoff) {
		paintCurrentFrame(canvas, absviewX, absviewY, offsetX, cout, cannoff,
				true);
	}

	/**
	 * Keeps the current size and moves only the origin and mRect.
	 */
	public void setXY(int x, int y) {
		mX = x;
		mY = y;
		mRect.left = mX;
		mRect.top = mY;
		mRect.right = mX + mWidth;
		mRect.bottom = mY + mHeight;
	}

	public void restoreStaticXY() {
		mX = mStaticX;
		mY = mStaticY;
	}

	public void offsetTopAndBottom(int offset) {
		setXY(mX, mY + offset);
	}

	public void offsetLeftAndRight(int offset) {
		setXY(mX + offset, mY);
	}

	/**
	 * Re-runs layout with the current bounds, so a subclass that overrides layout gets called.
	 */
	public void requestLayout() {
		layout(mX, mY, mX + mWidth, mY + mHeight);
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public abstract void release();

	public boolean isDrawingCacheEnabled() {
		return (mViewFlags & DRAWING_CACHE_ENABLED) == DRAWING_CACHE_ENABLED;
	}

	public void setDrawingCacheEnabled(boolean enabled) {
		setFlags(enabled ? DRAWING_CACHE_ENABLED : 0, DRAWING_CACHE_ENABLED);
	}

	public boolean isOpaque() {
		return false;
	}

	/**
	 * Recycles the bitmap so its pixel memory is freed now rather than when the soft reference is
	 * collected.
	 */
	public void destroyDrawingCache() {
		if (mDrawingCache != null) {
			Bitmap bitmap = mDrawingCache.get();
			if (bitmap != null)
				bitmap.recycle();
			mDrawingCache = null;
		}
	}

	/**
	 * Does nothing while the cache is valid and still held. An empty size, or one whose byte count
	 * (width*height*4, e.g. 500x400 gives 800000) exceeds the system limit, drops the cache
	 * instead.
	 */
	public void buildDrawingCache(float absviewX, int cout) {
		if ((mPrivateFlags & DRAWING_CACHE_VALID) == 0 || mDrawingCache == null
				|| mDrawingCache.get() == null) {
			final Context context = getContex();

			final int width = getWidth();
			final int height = getHeight();

			final int drawingCacheBackgroundColor = mDrawingCacheBackgroundColor;
			final boolean opaque = drawingCacheBackgroundColor != 0
					|| isOpaque();
			boolean clear = true;
			if (width <= 0 || height <= 0 || width * height * 4 > mViewConfiguration
					.getScaledMaximumDrawingCacheSize()) {
				destroyDrawingCache();
				return;
			}
			// An existing bitmap of the same size is reused with clear still true, so stale pixels
			// are erased with the background color (0 gives fully transparent).
			Bitmap bitmap = mDrawingCache == null ? null : mDrawingCache.get();
			if (bitmap == null || bitmap.getWidth() != width
					|| bitmap.getHeight() != height) {
				final Bitmap.Config quality = Bitmap.Config.ARGB_8888;
				if (bitmap != null) {
					bitmap.recycle();
				}

				try {
					bitmap = Bitmap.createBitmap(width, height, quality);

					if (bitmap != null && context != null) {
						bitmap.setDensity(context.getResources()
								.getDisplayMetrics().densityDpi);
						mDrawingCache = new SoftReference<Bitmap>(bitmap);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					mDrawingCache = null;
					return;
				}
				// a fresh bitmap only needs clearing when a background color is set
				clear = drawingCacheBackgroundColor != 0;
			}
			if (bitmap != null) {
				final Canvas cachecanvas = new Canvas(bitmap);
				if (clear) {
					bitmap.eraseColor(drawingCacheBackgroundColor);
				}
				int restoreCount = cachecanvas.save();
				// The cache is marked valid before painting; invalidate, setFlags or a background
				// color change clears the flag again.
				mPrivateFlags |= DRAWN;
				mPrivateFlags |= DRAWING_CACHE_VALID;
				// Paints at full alpha, with absviewY 0 and absviewX as the horizontal offset. The
				// on-screen test and animator gate in paintCurrentFrame still apply.
				paintCurrentFrame(cachecanvas, 0, 0, absviewX, cout, 255);
				cachecanvas.restoreToCount(restoreCount);
			}
		}
	}

	/**
	 * With caching disabled, no rebuild happens, and any surviving cache is still returned.
	 */
	public Bitmap getDrawingCache(float absviewX, int cout) {
		if ((mViewFlags & DRAWING_CACHE_ENABLED) == DRAWING_CACHE_ENABLED) {
			buildDrawingCache(absviewX, cout);
		}
		return mDrawingCache == null ? null : mDrawingCache.get();
	}

	/**
	 * Replaces only the masked bits. For example, from 0 with flags and mask both 0x8000, the
	 * field becomes 0x8000 and changed is 0x8000. Either direction of the cache bit toggle drops
	 * the bitmap and marks the cache stale.
	 */
	public void setFlags(int flags, int mask) {
		int old = mViewFlags;
		mViewFlags = (mViewFlags & ~mask | flags & mask);
		int changed = mViewFlags ^ old;
		if (changed == 0) {
			return;
		}
		if ((changed & DRAWING_CACHE_ENABLED) != 0) {
			destroyDrawingCache();
			mPrivateFlags &= ~DRAWING_CACHE_VALID;
		}
	}

	/**
	 * Clears the flags only after a cache build has set DRAWN; before that, the call has no
	 * effect.
	 */
	public void invalidate() {
		if ((mPrivateFlags & DRAWN) == DRAWN) {
			mPrivateFlags &= ~(DRAWING_CACHE_VALID | DRAWN);
		}
	}

	public void setDrawingCacheAlpha(int alpha) {
		// Clamps into 0..255, so 300 becomes 255 and -5 becomes 0.
		mDrawingCacheAlpha = Math.max(0, Math.min(alpha, 255));
	}

	public void setDrawingCacheBackgroundColor(int color) {
		// Any color with a zero alpha byte counts as no background. It then does not make the
		// cache opaque and does not trigger an erase of a fresh bitmap.
		if (color >>> 24 == 0) {
			color = 0;
		}
		if (color != mDrawingCacheBackgroundColor) {
			mDrawingCacheBackgroundColor = color;
			mPrivateFlags &= ~DRAWING_CACHE_VALID;
		}
	}

	public int getDrawingCacheAlpha() {
		return mDrawingCacheAlpha;
	}

	public int getDrawingCacheBackgroundColor() {
		return mDrawingCacheBackgroundColor;
	}

	public int getZorder() {
		return mZorder;
	}

	/**
	 * Zero is allowed; only negative orders are rejected.
	 */
	public void setZorder(int mZorder) {
		if (mZorder < 0)
			throw new IllegalArgumentException("mZorder must greater than -1");
		this.mZorder = mZorder;
	}

	public void setPaintFlags(int flag) {
		mPaint.setFlags(flag);
	}

	public Bitmap getBlurBitmap() {
		return mBlurBitmap;
	}

	public void setBlurBitmap(Bitmap mBlurBitmap) {
		this.mBlurBitmap = mBlurBitmap;
	}

	/**
	 * Tests only the horizontal axis, with cout as the right edge. For example, mX 50, width 100
	 * and absviewX -200 give absx -150, and -150 + 100 < 0, so the component is off-screen.
	 */
	private boolean isComponentInCurScreen(float absviewX, int cout) {
		float absx = mX + absviewX;
		if (absx + mWidth < 0 || absx > cout)
			return false;
		return true;
	}

	/**
	 * The paint's color and alpha are saved and restored around the background fill, so
	 * drawCurrentFrame sees the paint unchanged. Alpha is restored after color because setColor
	 * also overwrites alpha.
	 */
	public final void drawComponent(Canvas cachecanvas, float absviewX, int cout,
			int cannoff) {
		if (mBgColor != 0) {
			final int color = mPaint.getColor();
			final int alpha = mPaint.getAlpha();
			mPaint.setColor(mBgColor);
			mPaint.setAlpha(cannoff);
			cachecanvas.drawRect(0, 0, mWidth, mHeight, mPaint);
			mPaint.setColor(color);
			mPaint.setAlpha(alpha);
		}
		drawCurrentFrame(cachecanvas, absviewX, cout, cannoff);
	}

	/**
	 * Only offsetX feeds the visibility test and the draw call; absviewX and absviewY are not read
	 * here.
	 */
	public void paintCurrentFrame(Canvas canvasback, float absviewX,
			float absviewY, float offsetX, int cout, int cannoff,
			boolean adjustAbsXY) {
		mIsDynamic = adjustAbsXY;
		if (!mIsHadUpdateAnimator)
			return;
		if (isComponentInCurScreen(offsetX, cout))
			drawComponent(canvasback, offsetX, cout, cannoff);
	}
}
