/*
 * Moves a sprite from a start point to an end point, either by step-based kinematics or by
 * interpolating a progress value. The constructor picks one of five motion types and precomputes
 * start speeds and acceleration terms from the displacement and the duration. next then evaluates
 * the position for the current step, or in the other mode wraps the position around the screen
 * edges. It shifts the shared matrix by the change from the sprite's stored coordinates and then
 * stores the new ones.
 */
package a.dongfang.weather.mars;

public class XALinear extends XMotion {
    public static final float DEFAULT_DECREASE_FACTOR = 0.5f;
    /**
     * Added before the int cast so the truncated position rounds to the nearest pixel; the
     * constructor flips it to -0.5 when the end coordinate is negative.
     */
    public float mDecreaseX = 0.5f;
    public float mDecreaseY = 0.5f;
    public float mStartSpeedX;
    public float mAccorX1;
    public float mStartSpeedY;
    public float mAccorY1;
    public float mAccorX2;
    public float mAccorY2;
    /**
     * Motion types: constant acceleration, constant speed, a cubic ease that ends at rest, a
     * horizontal throw (constant X speed, accelerated Y) and a vertical throw (the reverse).
     */
    public static final int XALINEAR_ECACCEL = 1;
    public static final int XALINEAR_ECSPEED = 2;
    public static final int XALINEAR_EBACCEL = 3;
    public static final int XALINEAR_EHTHROW = 4;
    public static final int XALINEAR_EVTHROW = 5;
    /**
     * Coefficient of the cubic term, fixed at 1/6 by the constructor.
     */
    public float mPramAccor;

    @Override
    public void release() {
    }

    @Override
    public void next(XMatrix AMatrix, XComponent sprite) {
        if (!isFinished()) {
            // Step mode: position is start + (v0 + a1*t/2 + a2*t²/6)*t with t the current step;
            // e.g. v0 0, a1 2, a2 0 at step 10 gives 100 pixels.
            if (mAnimatorType == 1) {
                mCurX = (int) (mStartX + (mStartSpeedX + mAccorX1 * 0.5f * mCurStep
                        + mAccorX2 * mCurStep * mCurStep * mPramAccor) * mCurStep + mDecreaseX);
                mCurY = (int) (mStartY + (mStartSpeedY + mAccorY1 * 0.5f * mCurStep
                        + mAccorY2 * mCurStep * mCurStep * mPramAccor) * mCurStep + mDecreaseY);
                // Only the change from the sprite's last position is applied, so earlier
                // translations on the matrix stay in effect.
                AMatrix.getMatrix().postTranslate(mCurX - sprite.getX(), mCurY - sprite.getY());
                sprite.setXY(mCurX, mCurY);
            } else {
                float factor = getProgress();
                mCurX = (int) (mStartX + factor * (mEndX - mStartX));
                mCurY = (int) (mStartY + factor * (mEndY - mStartY));
                // Unless the sprite may leave the screen horizontally it wraps: with scene width
                // 1080 and sprite width 100, x 1100 becomes -80 and re-enters from the left.
                if (!mOutScreenX) {
                    int sceneWidth = sprite.getSceneWidth();
                    if (mCurX > sceneWidth) {
                        mCurX = mCurX - (sceneWidth + sprite.getWidth());
                    } else if (mCurX + sprite.getWidth() < 0) {
                        mCurX = mCurX + (sceneWidth + sprite.getWidth());
                    }
                }
                if (!mOutScreenY) {
                    int screenHeight = sprite.getContex().getResources().getDisplayMetrics().heightPixels;
                    if (mCurY > screenHeight) {
                        mCurY = mCurY - (screenHeight + sprite.getHeight());
                    } else if (mCurY + sprite.getHeight() < 0) {
                        mCurY = mCurY + (screenHeight + sprite.getHeight());
                    }
                }
                int nowx = sprite.getX();
                int nowy = sprite.getY();
                AMatrix.getMatrix().postTranslate(-nowx, -nowy);
                AMatrix.getMatrix().postTranslate(mCurX, mCurY);
                sprite.setXY(mCurX, mCurY);
            }
        }
    }

    public XALinear(int aTickCount, int aMotionType, int aStartX, int aStartY, int aEndX, int aEndY, int aRepeatMode,
                    int aRepeatCount, int aDuration, int aAnimatorType, float aStartSpeedX, float aStartSpeedY,
                    boolean outScreenX, boolean outScreenY, long aFirstDelayTime, long aRepeatDelayTime)
            throws IllegalArgumentException {
        super(aTickCount, aStartX, aStartY, aEndX, aEndY, aRepeatMode, aRepeatCount, aDuration, aAnimatorType,
                outScreenX, outScreenY, aFirstDelayTime, aRepeatDelayTime);
        int mOX = aEndX - aStartX;
        int mOY = aEndY - aStartY;
        switch (aMotionType) {
            case XALINEAR_ECACCEL: {
                int duration = this.mDuration;
                // From s = v0*t + a*t²/2, a = (2s - 2*v0*T)/T²; e.g. s 100, T 10, v0 0 gives a 2.
                // With zero displacement the acceleration stays zero and the sprite still drifts
                // by its start speed.
                float mTime2 = 1.0f / (duration * duration);
                this.mStartSpeedX = aStartSpeedX;
                this.mStartSpeedY = aStartSpeedY;
                if (mOX != 0) {
                    (this.mAccorX1) = ((2 * mOX) - (this.mStartSpeedX * duration * 2)) * mTime2; /* s = v0*t + a*t^2/2 */
                }
                if (mOY != 0) {
                    (this.mAccorY1) = ((2 * mOY) - (this.mStartSpeedY * this.mDuration * 2)) * mTime2;
                }
                break;
            }
            case XALINEAR_ECSPEED:
                // Constant speed covering the displacement in mDuration steps, e.g. 100 over 10
                // gives 10 per step; accelerations stay zero.
                this.mStartSpeedX = mOX * (1.0f / this.mDuration);
                this.mStartSpeedY = mOY * (1.0f / this.mDuration);
                break;
            case XALINEAR_EBACCEL:
                this.mStartSpeedX = aStartSpeedX;
                this.mStartSpeedY = aStartSpeedY;
                // Chosen so the axis reaches s with zero end velocity: with s 100, T 10, v0 0, a1
                // is 6 and a2 is -1.2, and step 10 gives (30 - 20)*10 = 100. Zero displacement
                // also zeroes the start speed, so the axis stays fixed.
                if (mOX != 0) {
                    int duration = this.mDuration;
                    (this.mAccorX1) = (6 * mOX - 4 * duration * this.mStartSpeedX) / (duration * duration);
                    (this.mAccorX2) = (6 * duration * this.mStartSpeedX - 12 * mOX) / (duration * duration * duration);
                } else {
                    (this.mStartSpeedX) = 0f;
                    (this.mAccorX1) = 0;
                    (this.mAccorX2) = 0;
                }
                if (mOY != 0) {
                    (this.mAccorY1) = (6 * mOY - 4 * this.mDuration * this.mStartSpeedY) / (this.mDuration
                            * this.mDuration);
                    (this.mAccorY2) = (6 * this.mDuration * this.mStartSpeedY - 12 * mOY) / (this.mDuration
                            * this.mDuration * this.mDuration);
                } else {
                    (this.mStartSpeedY) = 0f;
                    (this.mAccorY1) = 0;
                    (this.mAccorY2) = 0;
                }
                break;
            case XALINEAR_EHTHROW:
                // X moves at constant speed while Y starts at the given speed under a constant
                // acceleration that lands on the end point, tracing a parabola.
                this.mStartSpeedX = (float) mOX / this.mDuration;
                this.mStartSpeedY = aStartSpeedY;
                if (mOY != 0) {
                    (this.mAccorY1) = (2 * mOY - this.mStartSpeedY * this.mDuration * 2) / (this.mDuration
                            * this.mDuration);
                }
                break;
            case XALINEAR_EVTHROW:
                // Mirror of the horizontal throw: X is accelerated from the given speed and Y
                // moves at constant speed.
                this.mStartSpeedX = aStartSpeedX;
                if (mOX != 0) {
                    int duration = this.mDuration;
                    (this.mAccorX1) = ((2 * mOX) - (this.mStartSpeedX * duration * 2.0f)) / (float) (duration * duration);
                }
                this.mStartSpeedY = (float) mOY / this.mDuration;
                break;
            // An unknown motion type leaves speeds and accelerations at zero, so step mode keeps
            // the sprite at its start point.
            default:
                break;
        }
        mPramAccor = 1.0f / 6.0f;
        if (aEndX < 0) {
            this.mDecreaseX = -0.5f;
        }
        if (aEndY < 0) {
            this.mDecreaseY = -0.5f;
        }
    }
}
