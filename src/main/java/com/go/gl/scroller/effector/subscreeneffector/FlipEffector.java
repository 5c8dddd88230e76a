/*
 * Flips each sub-screen about its own centre like a card: it turns about the Y axis, or the X axis
 * when mOrientation is not 0, in proportion to its scroll offset. It also pushes the screen back
 * by a depth that follows a half circle. onSizeChanged derives the per-pixel steps,
 * onScrollChanged turns the scroll position into zOffset, and onDrawScreen picks the plain flip or
 * a flip with an extra tilt during vertical slides.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import android.graphics.Matrix;

import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;

public class FlipEffector extends MSubScreenEffector{
    
    public static final Matrix tempMatrix = new Matrix();
    
    public float angleStep;

    public float depthOffset = 0;

    public float degreesPerScreen;

    public float radius;
    public float zOffset;

    public float inverseWidth;

    public Transformation3D transformation = new Transformation3D();

    public FlipEffector() {
        mCombineBackground = false; 
    }

	// Depth of a point on a circle of the given radius at the given angle
	public float getZOffset(float angle){
		float zDegree = angle - 0.5f * (float)Math.PI;
		return (float) Math.cos(zDegree) * radius;
	}

    @Override
    public boolean onDrawScreen(GLCanvas gl, int screen, int offset, boolean slideShow) {
        float degree = offset * degreesPerScreen;
        // With a 480-pixel screen size, an offset of 240 gives 90 degrees, which is edge-on, so
        // such screens are not drawn.
        if (Math.abs(degree) >= 90.0f) {  
            return false;
        }
        
        gl.save();
        if (mVerticalSlide){
            float velocityX = Math.abs(this.mScroller.getCurrentScreenOffset());
            // The tilt input is twice the offset as a fraction of the width, capped at 1; a 120
            // offset on a 480 width gives 0.5.
            float angleX = getAngleX(Math.min(inverseWidth * velocityX * 2, 1.0f));
            applyFlipVertical(gl, degree, angleX);
        }else{
            applyFlip(gl, degree);
        }
        
        return true;
    }

    @Override
    public void onScrollChanged(int l, int t) {
		// For a t of half the screen size, the angle is PI/2 and zOffset equals radius.
		float absOffset = Math.abs(t * angleStep);
		zOffset = getZOffset(absOffset);
    	super.onScrollChanged(l, t);
    }

	@Override
    public void onSizeChanged() {
        super.onSizeChanged();
        // One full screen of scroll maps to PI radians for depth and to 180 degrees for the flip.
        angleStep = 1.0f * (float)Math.PI / mScreenSize;
        degreesPerScreen = 180.0f / mScreenSize;
        radius = mScreenSize * 0.5f;
        inverseWidth = 1.0f / mWidth;
    }

    public void applyFlip(GLCanvas gl, float degree) {
        gl.translate(0, 0, -zOffset);
        if (mOrientation == 0) {
            gl.translate(mScroll + mCenterX, mCenterY);
            gl.rotateAxisAngle(degree, 0.0f, 1.0f, 0.0f);
        } else {
            gl.translate(mCenterX, mScroll + mCenterY);
            gl.rotateAxisAngle(-degree, 1.0f, 0.0f, 0.0f);
        }

        if (depthOffset != 0) {
            gl.translate(0, 0, depthOffset);
        }
        // Undoes the move to the centre so the screen draws from its own origin.
        gl.translate(-mCenterX, -mCenterY);
    }
    
    public void applyFlipVertical(GLCanvas gl, float degreeX, float degreeY) {        
        gl.translate(0, 0, -zOffset);
        if (mOrientation == 0) {
            gl.translate(mScroll + mCenterX, mCenterY);
            gl.rotateAxisAngle(degreeY, 1.0f, 0.0f, 0.0f);
            gl.rotateAxisAngle(degreeX, 0.0f, 1.0f, 0.0f);
        } else {
            gl.translate(mCenterX, mScroll + mCenterY);
            gl.rotateAxisAngle(degreeY, 1.0f, 0.0f, 0.0f);
            gl.rotateAxisAngle(-degreeX, 1.0f, 0.0f, 0.0f);
        }

        if (depthOffset != 0) {
            gl.translate(0, 0, depthOffset);
        }
        
        gl.translate(-mCenterX, -mCenterY);
    }
}
