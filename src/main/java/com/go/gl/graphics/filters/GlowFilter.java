package com.go.gl.graphics.filters;

import android.content.res.Resources;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;

/**
 * This class implements a graphics filter producing a shine effect above
 * or below the input {@link GLDrawable}.
 * @hide
 */
public class GlowFilter implements GraphicsFilter {
	
	public int glowColor;
	public float glowRadius;
	public int glowStrength;
	public boolean outer;
	public boolean knockout;
	public GlowGLDrawable glowDrawable;
	
	/**
	 * Create a glow filter.
	 * 
	 * @param color The color of the glow effect.
	 * @param radius The radius of the glow effect, should be greater than 0.
	 * @param strength The strength of the glow effect.
	 * @param outer Specify whether the glow be shown above or below the input drawable.
	 * @param knockout Specify whether the area of the input drawable be knocked out or not.
	 */
	public GlowFilter(int color, float radius,
			int strength, boolean outer, boolean knockout) {
		// Rejected here as well, before any drawable or framebuffer is created.
		if (radius <= 0) {
			throw new IllegalArgumentException("glow Radius <= 0");
		}
		glowColor = color;
		glowRadius = radius;
		glowStrength = strength;
		this.outer = outer;
		this.knockout = knockout;
	}

	/**
	 * @see GraphicsFilter#apply(GLCanvas, Resources, GLDrawable, boolean)
	 */
	@Override
	public GLDrawable apply(GLCanvas canvas,
			Resources resources, GLDrawable input, boolean yieldOnFilterDone) {
		// The drawable is built only on the first apply and reused afterwards, so later changes to
		// the public fields or to the input take effect only after reset().
		if (glowDrawable == null) {
			glowDrawable = new GlowGLDrawable(resources, input, glowRadius, outer, knockout);
			glowDrawable.setGlowColor(glowColor);
			glowDrawable.setGlowStrength(glowStrength);
			if (yieldOnFilterDone) {
				glowDrawable.setSourceGLDrawableYieldOnFilterDone();
			}
		}
		return glowDrawable.renderGlow(canvas);
	}

	/**
	 * @see GraphicsFilter#invalidate()
	 */
	@Override
	public void invalidate() {
		if (glowDrawable != null) {
			glowDrawable.invalidate();
		}
	}

	/**
	 * @see GraphicsFilter#reset()
	 */
	@Override
	public void reset() {
		if (glowDrawable != null) {
			glowDrawable.clear();
			// Dropping the reference makes the next apply build a new drawable from the input
			// passed at that time.
			glowDrawable = null;
		}
	}
}
