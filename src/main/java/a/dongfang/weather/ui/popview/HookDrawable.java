/*
 * Draws a hook and a circle beside a button's text as a left compound drawable, and reveals the
 * hook by sliding a mask bitmap to the right a little on each draw. Nothing is drawn until
 * startAnimtion switches mStage to STAGE_FINISH. After that, each draw paints the three bitmaps,
 * advances mAddSize and asks the host button to redraw, so the button's redraw loop drives the
 * animation. When mAddSize reaches 240 the registered listener is told once, with the ad-load flag
 * that was passed to startAnimtion.
 */
package a.dongfang.weather.ui.popview;

import a.dongfang.weather.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;

public class HookDrawable extends Drawable {
    public final static int STAGE_NULL = 0x00;
    public final static int STAGE_FINISH = 0x01;
    /**
     * Starts at STAGE_NULL, so the drawable paints nothing while attached until startAnimtion
     * runs.
     */
    public int mStage = STAGE_NULL;
    /**
     * Receives one callback when the hook reveal completes, carrying the ad-load flag given to
     * startAnimtion.
     */
    public interface IHookAnimateListener {
        void onAnimateFinish(boolean mIsAdLoadFinish);
    }

    public IHookAnimateListener mHookAnimateListener;
    public Button mButton;
    public Bitmap mBmpCircle;
    public Bitmap mBmpHook;
    public Bitmap mBmpHookMask;
    public float mTextWidth;
    public Paint mPaintBit;

    public Paint mPaint;
    public Animatable mAnimatable;
    public Context mContext;
    public int mColorDefault = Color.WHITE;
    public int mAddSize = 0;
    /**
     * Makes the listener fire only on the first draw at or past the end of the reveal.
     */
    public boolean mHookAnimateFinish;
    public boolean mIsAdLoadFinish = true;

    /**
     * textWidth is the button's text size. It sets both the intrinsic size and every draw offset.
     * The three bitmaps are decoded once, here.
     */
    public HookDrawable(float textWidth, Button button, Context context) {
        mContext = context;
        mTextWidth = textWidth;
        mButton = button;
        mPaintBit = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPaintBit.setTextAlign(Paint.Align.CENTER);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);

        mBmpCircle = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.loading_net_ad_circle);
        mBmpHook = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.loading_net_ad_hook);
        mBmpHookMask = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.loading_net_ad_hook_mask1);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mStage == STAGE_NULL) {
            return;
        } else if (mStage == STAGE_FINISH) {
            // The offsets are negative and scale with mTextWidth, which places the bitmaps up and
            // to the left of the canvas origin. With mTextWidth 40, the hook lands at (-55, -48)
            // and the circle at (-40, -50).
            canvas.drawBitmap(mBmpHook, -mTextWidth - mTextWidth * 3 / 8, -mTextWidth - mTextWidth / 5, mPaintBit);
            // The mask is drawn at the hook's position shifted right by mAddSize, so each frame
            // uncovers two more pixels of the hook.
            canvas.drawBitmap(mBmpHookMask, -mTextWidth - mTextWidth * 3 / 8 + mAddSize, -mTextWidth - mTextWidth / 5, mPaintBit);
            canvas.drawBitmap(mBmpCircle, -mTextWidth, -mTextWidth - mTextWidth / 4, mPaintBit);
            mAddSize += 2;
            // At 2 pixels per draw, 120 draws reach 240. Until then, invalidating the button
            // schedules the next frame, because nothing else drives this loop.
            if (mAddSize < 240) {
                mButton.invalidate();
            } else if (mHookAnimateFinish == false) {
                mHookAnimateFinish = true;
                // Both branches pass mIsAdLoadFinish unchanged, so the listener gets one call
                // carrying whatever flag startAnimtion stored.
                if (mHookAnimateListener != null && mIsAdLoadFinish) {
                    mHookAnimateListener.onAnimateFinish(mIsAdLoadFinish);
                }else if(mHookAnimateListener != null && mIsAdLoadFinish==false){
                    mHookAnimateListener.onAnimateFinish(mIsAdLoadFinish);
                }
            }
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // Width and height both equal the text size, which gives a square drawable slot next to
        // the text.
        return (int) mTextWidth;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) mTextWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        mPaint.setColorFilter(filter);
    }

    public void setAnimatable(Animatable animatable) {
        mAnimatable = animatable;
    }

    public void setColorDefault(int color) {
        mColorDefault = color;
    }

    /**
     * Stores the listener and the flag, switches to the drawing stage, disables clicks on the host
     * button and requests a redraw. HookPopButton.startAnimte attaches the drawable first, so
     * invalidateSelf reaches the button.
     */
    public void startAnimtion(IHookAnimateListener hookAnimateListener,boolean isAdLoadFinish) {
        mHookAnimateListener = hookAnimateListener;
        mStage = STAGE_FINISH;
        mButton.setClickable(false);
        mPaint.setColor(mColorDefault);
        this.mIsAdLoadFinish = isAdLoadFinish;
        invalidateSelf();
    }

    private void startAnim() {
        ObjectAnimator roate = ObjectAnimator.ofFloat(this, "Phase",
                new float[]{1, 0});
        roate.setDuration(400);
        roate.setInterpolator(new AccelerateInterpolator());
        roate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mButton.setClickable(true);
                if (mAnimatable != null) {
                    mAnimatable.stop();
                }
            }
        });
        roate.start();
    }
}
