/*
 * Draws its text with a white–gold–white gradient that sweeps across the view in a loop.
 * onSizeChanged builds the gradient once a non-zero width is known and installs it on the text
 * paint. While mAnimating is true, each onDraw shifts the gradient's matrix and schedules the next
 * frame 50 ms later.
 */
package a.dongfang.weather.function.clockscreen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class LockTextViewGold extends TextView {

    public Paint mPaint;
    public int mViewWidth = 0;
    public int mTranslate = 0;
    public LinearGradient mLinearGradient;
    public Matrix mGradientMatrix;
    public boolean mAnimating = true;

    public LockTextViewGold(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mAnimating && mGradientMatrix!=null){
            // Steps by a tenth of the width and wraps from past 2×width back to -width; for a
            // width of 300 the offset runs 0, 30, … 630, then -300.
            mTranslate += mViewWidth/10;
            if(mTranslate > mViewWidth *2){
                mTranslate = -mViewWidth;
            }
            mGradientMatrix.setTranslate(mTranslate, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            postInvalidateDelayed(50);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(mViewWidth == 0){
            mViewWidth = getMeasuredWidth();
            if(mViewWidth >0){
                mPaint = getPaint();
                mLinearGradient = new LinearGradient(-mViewWidth, 0, 0, 0,
                        new int[] { 0xffffffff,0xffc79148,0xffffffff },
                        new float[] { 0, 0.5f, 1 }, Shader.TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
                mGradientMatrix = new Matrix();
            }
        }
    }




}
