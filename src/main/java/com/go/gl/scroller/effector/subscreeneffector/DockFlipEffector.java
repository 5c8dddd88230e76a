/*
 * Moves a subscreen around a circle in the X-Z plane of radius two thirds of the width while
 * fading it with distance, drawing it itself and returning false.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class DockFlipEffector extends MSubScreenEffector {

    public float inverseWidth;
    public float flipRadius;

    @Override
    public boolean onDrawScreen(GLCanvas canvas, int screen, int offset, boolean pre) {
        canvas.translate(mScroll, 0);

        int a = canvas.getAlpha();
        float percent = Math.abs(offset) * inverseWidth;
        int alpha = (int)(0xFF * (1 - percent));
        canvas.multiplyAlpha(alpha);

        // Offset 0 gives -pi/2, so no shift on either axis; half a width gives 0, so X moves by
        // the radius and Z by minus the radius.
        float rad = (float)(offset * inverseWidth * Math.PI - Math.PI / 2);
        float radius = flipRadius;
        
        canvas.translate((float) Math.cos(rad) * radius, 0, -((float) Math.sin(rad) * radius - -radius));
        mContainer.drawScreen(canvas, screen);
        canvas.setAlpha(a);

        return false;
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        inverseWidth = 1.0f / mWidth;
        // Division is integer before the multiply: width 480 gives 320, width 100 gives 66.
        flipRadius = mWidth / 3 * 2;
    }
}
