/*
 * Text view that cross-fades and slides between its original drawable and a wider background drawn
 * behind its text. extendButton and shrinkButton set the target state and start the same 0-to-1
 * animator. Each frame stores the animated fraction and redraws, and onDraw turns that fraction
 * into an alpha and a horizontal offset for both drawables and the text. Before any animation
 * runs, mFraction is 1 and mIsExtended is false, so the view first draws in its shrunk look.
 */
package a.dongfang.weather.ui;

import a.dongfang.weather.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class ExpandableButton extends LocalizedTextView {
    public boolean mIsAnimating;
    public boolean mIsExtended;
    public Drawable mExtendedBackground;
    public Drawable mOrignalDrawable;
    public ValueAnimator mAnimator;
    public float mFraction = 1.0F;
    public int mViewHeight;
    public int mViewWidth;
    /**
     * Gap between the view's left edge and the right-aligned original drawable, set in onLayout.
     */
    public int mTranslateDistance;
    public int mCurrentAlpha;
    public int mCurrentTranslate;
    public Rect mDrawingRect = new Rect();
    public static final int ANIMATION_DURING = 300;

    public ExpandableButton(Context context) {
        super(context);
        this.init();
    }

    public ExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {
        Resources res = this.getResources();
        this.mOrignalDrawable = res.getDrawable(R.mipmap.sidebar_edit_city_setting);
        this.mExtendedBackground = res.getDrawable(R.mipmap.sidebar_edit_city_done_bg);
        this.mAnimator = new ValueAnimator();
        this.mAnimator.setFloatValues(new float[]{0.0F, 1.0F});
        this.mAnimator.setDuration(300);
        this.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                ExpandableButton.this.mFraction = animation.getAnimatedFraction();
                ExpandableButton.this.invalidate();
            }
        });
        this.mAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                ExpandableButton.this.mIsAnimating = true;
            }

            public void onAnimationEnd(Animator animation) {
                ExpandableButton.this.mIsAnimating = false;
            }
        });
    }

    public boolean extendButton() {
        // While the animator runs, both this call and shrinkButton return false and change
        // nothing, so a tap mid-animation neither reverses nor restarts it.
        if (this.mIsAnimating) {
            return false;
        } else {
            this.mIsExtended = true;
            this.mAnimator.start();
            return true;
        }
    }

    public boolean isAnimating() {
        return this.mIsAnimating;
    }

    public boolean isExtended() {
        return this.mIsExtended;
    }

    public void onDraw(Canvas canvas) {
        float adjustedFraction;
        if (this.mIsExtended) {
            adjustedFraction = this.mFraction;
        } else {
            adjustedFraction = 1.0F - this.mFraction;
        }

        // Worked case, extended at fraction 0.5 with a distance of 100: alpha is 127 and translate
        // is 50, so the background covers x 50 to the full width at half opacity.
        this.mCurrentAlpha = (int) (255.0F * adjustedFraction);
        this.mCurrentTranslate = (int) ((float) this.mTranslateDistance * (1.0F - adjustedFraction));
        this.mExtendedBackground.setAlpha(this.mCurrentAlpha);
        this.mExtendedBackground.setBounds(this.mCurrentTranslate, 0, this.mViewWidth, this.mViewHeight);
        this.mExtendedBackground.draw(canvas);
        int translateSavedCount = canvas.save();
        // The original drawable's bounds start at mTranslateDistance. Shifting by translate minus
        // distance moves it from its resting right edge (translate 100, shift 0) to x 0 when fully
        // extended, and it fades out as it goes.
        canvas.translate((float) (this.mCurrentTranslate - this.mTranslateDistance), 0.0F);
        this.mOrignalDrawable.setAlpha(255 - this.mCurrentAlpha);
        this.mOrignalDrawable.draw(canvas);
        canvas.restoreToCount(translateSavedCount);
        this.getDrawingRect(this.mDrawingRect);
        // The text is drawn into a layer at the same alpha as the background. It is therefore
        // invisible in the shrunk state and fully opaque when extended.
        int alphaSavedCount = canvas.saveLayerAlpha((float) (this.mDrawingRect.left - this.getPaddingLeft()), (float) (this.mDrawingRect.top - this.getPaddingTop()), (float) (this.mDrawingRect.right + this.getPaddingRight()), (float) (this.mDrawingRect.bottom + this.getPaddingBottom()), this.mCurrentAlpha, 31);
        super.onDraw(canvas);
        canvas.restoreToCount(alphaSavedCount);
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Sizes are recomputed only when the bounds change. With a width of 200 and a drawable 60
        // wide, the distance is 140 and the drawable sits from x 140 to 200, centered vertically.
        if (changed) {
            this.mViewWidth = right - left;
            this.mViewHeight = bottom - top;
            int orignalDrawableWidth = this.mOrignalDrawable.getIntrinsicWidth();
            int orignalDrawableHeight = this.mOrignalDrawable.getIntrinsicHeight();
            this.mTranslateDistance = this.mViewWidth - orignalDrawableWidth;
            int orignalDrawableTop = (this.mViewHeight - orignalDrawableHeight) / 2;
            this.mOrignalDrawable.setBounds(this.mTranslateDistance, orignalDrawableTop, this.mViewWidth, orignalDrawableTop + orignalDrawableHeight);
        }
    }

    public boolean shrinkButton() {
        if (this.mIsAnimating) {
            return false;
        } else {
            this.mIsExtended = false;
            this.mAnimator.start();
            return true;
        }
    }
}
