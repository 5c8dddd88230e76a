/*
 * Button that hosts two effects: a hook drawn by a HookDrawable set as its left compound drawable,
 * and four rain bitmaps that fall from just above the top to fixed heights. The drops are created
 * on the first draw. Each later draw advances them by the elapsed drawing time and calls
 * invalidate() until every drop has stopped, and then the IRainAnimFinish listener is told once.
 * setView sets the sizes that drop spacing and stop heights are computed from. loadRainImage
 * supplies the bitmap and the listener.
 */
package a.dongfang.weather.ui.popview;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Random;

public class HookPopButton extends Button implements Animatable {

	public HookDrawable mDrawable;

	public Bitmap mBitmap_Rains = null;

	public long mLastDrawingTime;

	/**
	 * Must not exceed the length of RAIN_Y_RATIO, because draw indexes that array by each drop's
	 * position.
	 */
	public static final int MAX_SNOW_COUNT = 4;

	public static final int MAX_MSPEED = 15;
	/**
	 * Stop height of each drop as a fraction of mView_height, indexed by drop.
	 */
	public static final float[] RAIN_Y_RATIO = new float[] { 0.2f,
			(float) (1.0 / 3), (float) (2.0 / 3), 0.2f };

	public static Random sRandom = new Random();

	public int mView_height = 0;
	public int mView_width = 0;

	public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);

	public Rain[] mRains;

	public int mType = -1;
	public boolean mIsRainReady;

	public HookPopButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HookPopButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HookPopButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		mType = 0;
		mDrawable = new HookDrawable(getTextSize(), this, getContext());
		mDrawable.setColorDefault(getCurrentTextColor());
		mDrawable.setAnimatable(this);
	}

	/**
	 * Clears the rain-ready flag, shows mDrawable as the left compound drawable with an 8dp gap,
	 * then starts the hook reveal.
	 */
	public void startAnimte(
			HookDrawable.IHookAnimateListener hookAnimateListener, boolean isAdLoadFinish) {
		mIsRainReady = false;
		mType = 0;
		setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
		setCompoundDrawablePadding(ScreenSize.dpToPx(8.0F));
		mDrawable.startAnimtion(hookAnimateListener, isAdLoadFinish);
	}

	public void setOnAnimFinishListener(IRainAnimFinish listener) {
		mListener = listener;
	}

	/** 下雨动画结束监听 */
	public interface IRainAnimFinish {
		void onFinish(boolean isAdLoadFinish);
	}

	public IRainAnimFinish mListener;
	public boolean mIsAdLoadFinish;

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Only records the flag, the listener and the bitmap. Rain bitmaps appear from the next draw
	 * that finds mBitmap_Rains set.
	 */
	public void loadRainImage(IRainAnimFinish listener, boolean isAdLoadFinish) {
		mIsAdLoadFinish = isAdLoadFinish;
		mListener = listener;
		mType = 1;
		mBitmap_Rains = ((BitmapDrawable) getContext().getResources()
				.getDrawable(R.mipmap.weather_popview_ad_rain)).getBitmap();
	}

	public void addRandomSnow() {
		mRains = new Rain[MAX_SNOW_COUNT];
		int originX = 0;
		for (int i = 0; i < MAX_SNOW_COUNT; i++) {
			// originX grows before each drop is placed, so with mView_width 500 the four drops sit
			// at x 100, 200, 300 and 400.
			originX += mView_width / 5;
			// Speed ranges from 4 to 18. The third drop gets 6 more, giving 10 to 24, so it tends
			// to fall faster.
			int xx = sRandom.nextInt(MAX_MSPEED) + 4;
			if (i == 2) {
				xx += 6;
			}

			mRains[i] = new Rain(originX, -10, xx);
		}
		invalidate();

	}

	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		long nowDrawingTime = getDrawingTime();
		// Setting mLastDrawingTime before the drops are created makes the first frame's elapsed
		// time zero, so the drops start at -10 without a jump.
		if (mRains == null) {
			mLastDrawingTime = nowDrawingTime;
			addRandomSnow();
		}
		boolean isFinish = true;
		for (int i = 0; i < mRains.length; i++) {
			Rain rain = mRains[i];
			// A drop stops once mY reaches its target. With mView_height 170, drop 0 stops at 34
			// and drop 1 at about 56.7.
			if (rain.mY < RAIN_Y_RATIO[i] * mView_height) {
				// Movement is speed times elapsed milliseconds divided by 300, so speed 10 over 30
				// ms moves the drop 1 pixel.
				rain.mY += rain.mSpeed
						* (nowDrawingTime - mLastDrawingTime) / 300f;
				isFinish = false;
			}
			if (mBitmap_Rains != null) {
				// The bitmap is drawn 14 pixels above the drop's y position.
				canvas.drawBitmap(mBitmap_Rains, rain.mX, rain.mY - 14, mPaint);
			}
		}
		mLastDrawingTime = nowDrawingTime;
		if (isFinish == false) {
			invalidate();
		} else if (!mIsRainReady) {
			// Reached on the first draw after all drops have stopped, so onFinish is called only
			// once.
			mIsRainReady = true;
			if (mListener != null) {
				mListener.onFinish(mIsAdLoadFinish);
			}
		}
	}

	@Override
	public void start() {

	}

	@Override
	public void stop() {
		if (mListener != null) {
		}
	}

	/**
	 * Stores the area minus 30 pixels of height and 15 of width. For example, setView(200, 515)
	 * gives height 170 and width 500.
	 */
	public void setView(int view_height, int view_width) {
		this.mView_height = view_height - 30;
		this.mView_width = view_width - 15;
	}

	/**
	 * The rain bitmap is shared with the resource cache, so it is only released here, not
	 * recycled. Do not call startAnimte afterwards, since mDrawable is null.
	 */
	public void cleanView() {
		if (mDrawable != null) {
			mDrawable = null;
		}
		if (mBitmap_Rains != null) {
			mBitmap_Rains = null;
		}
	}

	/**
	 * Clearing the compound drawables stops the hook from being painted beside the text.
	 */
	public void removeDrawable() {
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	public boolean getRainIsReady() {
		return mIsRainReady;
	}

	public boolean getAdLoadFinish() {
		return mIsAdLoadFinish;
	}
}
