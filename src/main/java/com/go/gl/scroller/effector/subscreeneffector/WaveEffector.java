/*
 * Shrinks each subscreen according to its scroll offset, using a cosine-squared curve between
 * minScale and maxScale, and centres it across the scroll axis. Frequency stays zero, and the
 * scale stays maxScale, until onSizeChanged runs.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class WaveEffector extends MSubScreenEffector {
    public float frequency;
    public float minScale = 0.2f;
    public float maxScale = 1.0f;

    public WaveEffector() {
        this.mCombineBackground = false;
    }

    @Override
    public boolean onDrawScreen(GLCanvas canvas, int screenIndex, int screenOffset, boolean firstOfScreenView) {
        this.mNeedQuality = false;
        float offset = screenOffset;
        float cos = (float) Math.cos(frequency * offset);
        // Offset 0 gives maxScale; with the defaults, an offset of one screen gives cos² 0.25, so
        // 0.8 × 0.25 + 0.2 = 0.4.
        float scale = (maxScale - minScale) * cos * cos + minScale;
        if (firstOfScreenView) {
            // Pushes the first screen ahead by the width it lost to shrinking.
            offset += mScreenSize * (1 - scale);
        }
        if (mOrientation == 0) {
            canvas.translate(mScroll + offset, (1 - scale) * 0.5f * mHeight);
        } else {
            canvas.translate((1 - scale) * 0.5f * mWidth, mScroll + offset);
        }
        canvas.scale(scale, scale);
        return true;
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        // a third of a period (pi / 3) per screen
        this.frequency = 1.0471976f / this.mScreenSize;
    }
}
