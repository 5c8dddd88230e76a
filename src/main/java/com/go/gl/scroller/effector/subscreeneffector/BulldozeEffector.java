/*
 * Squeezes two neighbouring screens into one screen's span: the pre screen is scaled into 0 to
 * offset plus size, and the other into offset to size. With size 480, an offset of -120 for the
 * pre screen gives 0 to 360 (scale 0.75), and an offset of 360 for the other gives 360 to 480
 * (scale 0.25).
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class BulldozeEffector extends MSubScreenEffector {
    
    public BulldozeEffector() {
        // Background is not combined with the screen for this effect.
        mCombineBackground = false;
    }
    
	@Override
	public boolean onDrawScreen(GLCanvas canvas, int screen, int offset,
			boolean pre) {
		mNeedQuality = false;
		int start = 0, end = mScreenSize;
		if (pre) {
			end = offset + mScreenSize;
		} else {
			start = offset;
		}
		if (mOrientation != 0) {
			canvas.translate(0, mScroll + start);
			canvas.scale(1, (float)(end - start) / mHeight);
		} else {
			canvas.translate(mScroll + start, 0);
			canvas.scale((float)(end - start) / mWidth, 1);
			
		}
		return true;
	}

}
