/*
 * Shrinks and fades each sub-screen toward a stack as it scrolls away while keeping it centred. In
 * slide show mode it only slides the screen by its offset, unscaled and opaque.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class StackEffector extends MSubScreenEffector {

	public float angleStep;
	public float minScale = 0.65f;
	public float maxScale = 1.0f;
	
	public StackEffector() {
		mCombineBackground = false;
		mReverse = true;
	}
	
	@Override
	public boolean onDrawScreen(GLCanvas canvas, int position, int offset,
			boolean slideShow) {
		mNeedQuality = false;
		float mScale = 0.0f;
		
		if(slideShow){
			mScale = 0;
			mAlpha = 255;
		}else{
			float angle = offset * angleStep;
			// angleStep spans PI/2 per screen, so offset 0 gives a percent of 1 (scale 1, alpha
			// 255), and a full screen gives 0 (scale 0.65, alpha 0).
			float percent = 1.0f - (float)Math.sin(angle);
			mScale = minScale + (maxScale - minScale) * percent;
			mAlpha = (int)(255 * percent);
		}

		if (mOrientation == 0) {
			if(slideShow){
				canvas.translate((float) mScroll + offset, 0);
			}else{
				// Shifting by half the lost width and height keeps the scaled screen centred; at
				// scale 0.65 on a 480 width, that is 84 pixels.
				canvas.translate(mScroll + 0.5f * (1.0f - mScale) * mWidth, 0.5f
						* (1.0f - mScale) * mHeight);
				canvas.scale(mScale, mScale);
			}
		} else {			
			if(slideShow){
				canvas.translate(0, (float) mScroll + offset);
			}else{
				canvas.translate(0.5f * (1.0f - mScale) * mWidth,
						mScroll + 0.5f * (1.0f - mScale) * mHeight);
				canvas.scale(mScale, mScale);
			}
		}

		return true;
	}

	@Override
	public void onSizeChanged() {
		super.onSizeChanged();
		angleStep = ((float) (Math.PI) / 2.0f) / mScreenSize;
	}
}
