/*
 * Reveals its inflated content through a growing circular cut-out, then fades the content view in.
 * The first layout after construction or reset() hides the views to fade, allocates a quarter-size
 * mask bitmap and starts a value animator. Each animator tick stores the radius in mScale and
 * invalidates. While mIsAnimating is set, dispatchDraw composites the children through the mask.
 * When the animator ends, startItemnimation fades the hidden views in one after another, and
 * mIsAnimated stops later layout passes from restarting the sequence.
 */
package a.dongfang.weather.function.clockscreen.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.ui.AnimationListenerAdapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LockPopWindowView2 extends LinearLayout {
    /**
     * Mask downscale factor: the mask is drawn at 1/4 size and stretched back, so an 800x1200 view
     * uses a 200x300 bitmap.
     */
    public static final int SCALE = 4;
    public static final long DURATION = 400;

    public float mScale = 1.0f;
    public Paint mPaint1;
    public Bitmap mCircleMask;
    public boolean mIsAnimating;
    public PorterDuffXfermode mMode;
    public ValueAnimator mOpenScaleAnimator;
    public Canvas mCanvas;
    public Rect mCircleMaskRect = new Rect();
    public List<View> mAnimationViewList;
    public int mViewIndex = 0;
    public Context mContext;
    public boolean mIsAnimated;

    public LockPopWindowView2(Context context) {
        this(context, null);
    }

    private Animation createIteAlphaAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(20);
        return alphaAnimation;
    }

    private void init() {
        mAnimationViewList = new ArrayList<>();
        LayoutInflater.from(mContext).inflate(R.layout.weather_lockscreen_setting_dialog_layout2, this);

        mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint1.setAntiAlias(true);
        mPaint1.setDither(true);
        // DST_OUT clears destination pixels where the source is opaque; it first cuts the disc out
        // of the mask and then cuts the mask out of the children.
        mMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    private void initAnimationViews() {
        mAnimationViewList.clear();
        View lockscreenDispalayLayout = findViewById(R.id.lockscreen_dispalay_layout);
        mAnimationViewList.add(lockscreenDispalayLayout);
        for (final View view : mAnimationViewList) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each fade's end handler makes its view visible, advances mViewIndex and recurses, so views
     * appear one after another until the index passes the end of the list.
     */
    private void startItemnimation() {
        if (mViewIndex >= mAnimationViewList.size()) {
            return;
        }
        final View child = mAnimationViewList.get(mViewIndex);
        Animation animation = createIteAlphaAnimation();
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                child.setVisibility(View.VISIBLE);
                mViewIndex++;
                startItemnimation();
            }
        });
        child.clearAnimation();
        child.startAnimation(animation);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (mIsAnimating) {
            // The offscreen layer limits the DST_OUT pass to the children's pixels rather than
            // whatever lies beneath this view; restoreToCount composites the layer back.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint1, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            // Set before drawCircleMask, which draws its disc with this same paint, and cleared
            // afterwards so other draws with mPaint1 blend normally.
            mPaint1.setXfermode(mMode);
            drawCircleMask(mScale);
            canvas.drawBitmap(mCircleMask, null, mCircleMaskRect, mPaint1);
            mPaint1.setXfermode(null);
            canvas.restoreToCount(layer);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public void drawCircleMask(float radius) {
        if (mCanvas == null) {
            mCanvas = new Canvas();
        }
        mCanvas.setBitmap(mCircleMask);
        // Fills the mask opaque, then clears a disc centred at its top-right corner, since
        // getWidth()/SCALE equals the mask width. Drawn back with DST_OUT, the opaque remainder
        // erases the children, leaving them visible only inside the disc.
        mCanvas.drawColor(Color.GREEN);
        mCanvas.drawCircle(getWidth() / SCALE, 0, radius, mPaint1);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The mask and target rect are sized on the first layout only; the rect stretches the
        // small bitmap over the whole view.
        if (mCircleMask == null) {
            mCircleMask = Bitmap.createBitmap(getWidth() / SCALE, getHeight() / SCALE, Bitmap.Config.ARGB_4444);
            mCircleMaskRect.set(0, 0, getWidth(), getHeight());
        }
        if (!mIsAnimated) {
            initAnimationViews();
            startScaleAnimation();
            mIsAnimated = true;
        }
    }

    public void reset() {
        mIsAnimated = false;
        mIsAnimating = false;
        mViewIndex = 0;
        mAnimationViewList.clear();
    }

    public void startScaleAnimation() {
        if (mOpenScaleAnimator == null) {
            // Built once, so the end radius uses the height at first start: a height of 1200 gives
            // 0 to 300 mask pixels, which becomes a 1200 px radius after stretching.
            mOpenScaleAnimator = ValueAnimator.ofFloat(0, getHeight() / SCALE);
            mOpenScaleAnimator.setDuration(DURATION);
            mOpenScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mScale = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mOpenScaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsAnimating = false;
                    startItemnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        mOpenScaleAnimator.start();
    }

    public LockPopWindowView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
}
