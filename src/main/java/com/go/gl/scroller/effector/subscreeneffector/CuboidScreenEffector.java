/*
 * Draws app-drawer subscreens as a cube. onDrawScreen moves the face back by translateZ, flips it,
 * draws the container background on a side face and on the face itself, then flips again and draws
 * the screen faded by ratio, and returns false, so drawView does not draw the screen a second
 * time. drawView handles a screen of -1 by taking the other drawing screen plus one. mContainer is
 * cast to AppdrawerSubScreenContainer, so it must be one.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class CuboidScreenEffector extends CuboidOutsideEffector {
    public float inverseWidth2;
    
    @Override
    public void drawView(GLCanvas canvas, int screen, int offset, boolean pre) {
        // For -1, when one drawing screen is -1 the other one plus one is used; here only
        // onDrawScreen draws.
        if (screen == -1) {
            if(screen == mScroller.getDrawingScreenB()) {
                screen = mScroller.getDrawingScreenA();
                screen++;
            }else if(screen == mScroller.getDrawingScreenA()) {
                screen = mScroller.getDrawingScreenB();
                screen++;
            }
            canvas.save();
            onDrawScreen(canvas, screen, offset, pre);
            canvas.restore();
        }
        else {
    		// restoreToCount with m undoes every save made inside onDrawScreen as well.
    		int m = canvas.save();
    		if (onDrawScreen(canvas, screen, offset, pre)) {
    		    if(mCombineBackground) {
    		        mScroller.drawBackgroundOnScreen(canvas, screen);
    		    }
    		    final int alpha = this.mAlpha;
    			if (alpha == 0xFF) {
    				mContainer.drawScreen(canvas, screen);						
    			} else if (alpha > 0) {
    				mContainer.drawScreen(canvas, screen, alpha);						
    			}
    		}
    		canvas.restoreToCount(m);
        }
    }
    
    /**
     * 判断是否要进行转向的反向处理。
     */
    @Override
    public boolean toReverse() {
        return mScroller.getCurrentScreen() == mScroller.getDrawingScreenA();
    }

	@Override
	public boolean onDrawScreen(GLCanvas canvas, int screen, int offset,
			boolean pre) {
		// Overshoot is turned off on every draw.
		mScroller.setMaxOvershootPercent(0);
		float degrees = offset * degreesPerScreen;
        float rad = Math.abs(degrees);
        
        //translate next screen Z
        float translateZ = 0;
        // Position inside the current page in degrees: with mWidth and mScreenSize both 480 and a
        // scroll of 600, 120 pixels give 22.5 degrees and a translateZ of about 92; past 90 it
        // stays 0.
        float scroll = Math.abs(mScroll) % mWidth * degreesPerScreen;
        if(scroll <= 45) {
            translateZ = (float) (Math.sin(scroll * (Math.PI / 180)) * (mWidth / 2));
        }else if(45 < scroll && scroll <= 90) {
            translateZ = (float) (Math.cos(scroll * (Math.PI / 180)) * (mWidth / 2));
        }
        
        if (rad > 90) {
            return false;
        }
		
		// Fade grows with distance: an offset of 240 on width 480 gives 240/384 times sin(36
		// degrees), about 0.37, capped at 1.
		float ratio = (float) (Math.abs(offset)
				/ (mWidth * 0.8) * Math
				.sin(Math.abs(offset * 0.8) * degreesPerScreen
						* (Math.PI / 180)));
		if (ratio > 1) {
			ratio = 1;
		}
		
		int a = canvas.getAlpha();
		
		canvas.save();

		canvas.translate(0, 0, -translateZ);

		drawFlipped(canvas, degrees);

		AppdrawerSubScreenContainer container= (AppdrawerSubScreenContainer) mContainer;
		// Culling is off while the side face is drawn, so it shows even when turned away from the
		// camera.
		canvas.setCullFaceEnabled(false);
		canvas.save();
		 
			// The side face turns -90 degrees about Y and sits on the left edge for the pre
			// screen, on the right edge for the other.
			if (pre) {
				canvas.rotateAxisAngle(-90, 0, 1f, 0);
				canvas.translate(-mScroller.getScreenWidth(), 0);
				container.drawScreenBackground(canvas, screen);
			} else {
				canvas.translate(mScroller.getScreenWidth(), 0);
				canvas.rotateAxisAngle(-90, 0, 1f, 0);
				canvas.translate(-mScroller.getScreenWidth(), 0);
				container.drawScreenBackground(canvas, screen);
			}
		
		canvas.restore();
		
		//内部绘制
		AppdrawerSubScreenContainer sc = (AppdrawerSubScreenContainer)mContainer;
		sc.drawScreenBackground(canvas, screen);
		canvas.setCullFaceEnabled(true);
		canvas.restore();
		// The outer restore undid the first flip, so the faded screen is flipped again before it
		// is drawn.
		drawFlippedAlphaScreen(canvas, ratio, a, screen, offset, degrees);
		return false;
	}

	@Override
	public void onSizeChanged() {
		super.onSizeChanged();
		inverseWidth2 = 1.0f / mWidth;
	}
	
    public final void drawAlphaScreen(GLCanvas canvas,float alphaPercent,int a,int screen,int offset) {
        canvas.translate(offset, 0);
        int alpha = (int) (0xFF * (1 - alphaPercent));
        canvas.multiplyAlpha(alpha);
        mContainer.drawScreen(canvas, screen);
        canvas.setAlpha(a);
    }
	
	public final void drawFlipped(GLCanvas canvas,float degrees) {
	    if (mVerticalSlide) {
            float max = 1.0f;
            // Tilt grows with the current screen offset, reaching the full angle at half a width.
            float angleX = inverseWidth2 * Math.abs(mScroller.getCurrentScreenOffset()) * 2;
            applyFlipVertical(canvas, degrees, getAngleX(Math.min(angleX, max)));
        } else {
            applyFlip(canvas, degrees);
        }
	}
	public final void drawFlippedAlphaScreen(GLCanvas canvas, float alphaPercent,int a,int screen,int offset,float degrees) {
	    drawFlipped(canvas, degrees);
	    drawAlphaScreen(canvas, alphaPercent, a, screen, offset);
	}
}
