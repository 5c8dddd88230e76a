/*
 * Produces a glow image from a source drawable by drawing the source into an offscreen
 * framebuffer, then blurring it back and forth between two framebuffers with a blur shader tinted
 * by the glow color and strength. renderGlow does this work lazily: it runs blur passes only while
 * blurPassesDone is below blurPasses and otherwise returns the finished framebufferA drawable.
 * Changes of color or strength, invalidation, dropped frames and texture loss reset the pass count
 * so the next renderGlow redraws. Alpha, color filter and shader wrapper are stored and reapplied
 * to framebufferA's drawable after blurring, because the blur overrides them temporarily.
 */
package com.go.gl.graphics.filters;

import gl.blur.BlurEffect;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.graphics.GLFramebuffer;
import com.go.gl.graphics.GLShaderWrapper;
import com.go.gl.graphics.NinePatchGLDrawable;

/**
 * A GLDrawable which implements the glow effect.
 * @hide
 */
public class GlowGLDrawable extends GLDrawable {
	
	/**
	 * Strength is divided by this, so a strength of 255 adds 1.0 to the base factor.
	 */
	private static final float GLOW_STRENGTH_PERCENT_FACTOR = 1.0f / 255;
	private static final float GLOW_STRENGTH_FACTOR_BASE = 1.0f;
	
	/**
	 * Set to true when the source was converted from a BitmapDrawable or NinePatchDrawable; such a
	 * converted source is cleared and yielded together with this drawable.
	 */
	public GLDrawable sourceDrawable;
	public boolean wrapped;
	public boolean yieldOnFilterDone;
	
	public int passesPerFrame;
	/**
	 * Empty margin added on every side of the framebuffers so the blur can spread past the source;
	 * it stays 0 when outer is set.
	 */
	public int boardSize;
	
	public boolean sourceEffectEnabled;
	public int glowColor;
	/**
	 * Premultiplied RGBA form of glowColor, passed to the blur shader.
	 */
	public final float[] premultipliedGlowColor = new float[4];
	public float glowStrengthFactor = GLOW_STRENGTH_FACTOR_BASE;
	
	public int alpha = 255;
	public int colorFilterColor;
	public PorterDuff.Mode colorFilterMode;
	public GLShaderWrapper shaderWrapper;
	
	public boolean knockout;
	public boolean outer;
	
	public BlurEffect blurKernel;
	public int blurPasses;
	
	public GLFramebuffer framebufferA;
	public GLFramebuffer framebufferB;
	
	/**
	 * Count of blur passes finished toward blurPasses; while dirty is set, a single renderGlow
	 * call runs every pass.
	 */
	public int blurPassesDone;
	public boolean frameDropped;
	public boolean dirty;
	
	/**
	 * Canvas viewport and projection are saved here while rendering offscreen and restored
	 * afterwards.
	 */
	public int[] savedViewport = new int[4];
	public float[] savedProjection = new float[6];
	
	/**
	 * Create a GLDrawable which implements the glow effect.
	 * 
	 * @param resources The resources used to create the blur kernel.
	 * @param source The input drawable, GLDrawable, BitmapDrawable and NinePatchDrawable are supported.
	 * @param radius The radius of the glow effect, should be greater than 0.
	 * @param outer Specify whether the glow be shown above or below the input drawable.
	 * @param knockout Specify whether the area of the input drawable be knocked out or not.
	 */
	public GlowGLDrawable(Resources resources,
			Drawable source, float radius, boolean outer, boolean knockout) {

		if (source == null) {
			throw new IllegalArgumentException("drawable == null");
		}
		if (radius <= 0) {
			throw new IllegalArgumentException("glow Radius <= 0");
		}
		
		if (source instanceof GLDrawable) {
			sourceDrawable = (GLDrawable) source;
		} else if (source instanceof BitmapDrawable) {
			sourceDrawable = new BitmapGLDrawable((BitmapDrawable) source);
			wrapped = true;
		} else if (source instanceof NinePatchDrawable) {
			sourceDrawable = new NinePatchGLDrawable((NinePatchDrawable) source);
			wrapped = true;
		}
		this.outer = outer;
		this.knockout = knockout;
		
		// The kernel radius divides the requested radius, e.g. radius 12 with a kernel radius of 4
		// gives 3 passes.
		blurKernel = BlurEffect.forRadius(resources, radius);
		int radiusIndex = blurKernel.getRadius();
		blurPasses = Math.round(radius / radiusIndex);
		passesPerFrame = blurPasses;
		
		if (!outer) {
			// With kernel radius 4 and 3 passes the margin is 12, so a 100x50 source gives 124x74
			// framebuffers.
			boardSize = (int) Math.ceil(radiusIndex * passesPerFrame);
		}
		mIntrinsicWidth = source.getIntrinsicWidth() + boardSize * 2;
		mIntrinsicHeight = source.getIntrinsicHeight() + boardSize * 2;
		
		framebufferA = new GLFramebuffer(mIntrinsicWidth, mIntrinsicHeight, true, 0, 0, false);
		framebufferA.setCaptureRectSize(mIntrinsicWidth, mIntrinsicHeight, false);
		framebufferB = new GLFramebuffer(mIntrinsicWidth, mIntrinsicHeight, true, 0, 0, false);
		framebufferB.setCaptureRectSize(mIntrinsicWidth, mIntrinsicHeight, false);
		framebufferA.setCustomViewport(0, 0, mIntrinsicWidth, mIntrinsicHeight);
		framebufferB.setCustomViewport(0, 0, mIntrinsicWidth, mIntrinsicHeight);
		
		register();
		// glowColor starts at 0, so white differs and the premultiplied color gets filled in.
		setGlowColor(0xffffffff);
		
		Rect bound = source.getBounds();
		// Zero-sized bounds are replaced by the intrinsic size so the scale in renderGlow and draw
		// divides by a nonzero size.
		if(bound.width() == 0 || bound.height() == 0){
		    source.setBounds(0, 0, source.getIntrinsicWidth(), source.getIntrinsicHeight());
		}
		setBounds(source.getBounds());
	}
	
	/**
	 * If yield-on-filter-done is set, the input drawable is yielded when the glow effect is done.
	 */
	public void setSourceGLDrawableYieldOnFilterDone() {
		yieldOnFilterDone = true;
	}
	
	/**
	 * If the effect of the input drawable is not disabled when
	 * rendering the glow effect, call this method to enable it.
	 */
	public void setSourceGLDrawableEffectEnabled() {
		sourceEffectEnabled = true;
	}
	
	/**
	 * Set the glow color.
	 * 
	 * @param color The ARGB color.
	 */
	public void setGlowColor(int color) {
		// Only a real change restarts the blur.
		if (glowColor != color) {
			glowColor = color;
			GLCanvas.convertColorToPremultipliedFormat(color, premultipliedGlowColor, 0);
			blurPassesDone = 0;
			dirty = true;
		}
	}
	
	/**
	 * Set the glow strength.
	 *  
	 * @param percent The glow strength.
	 */
	public void setGlowStrength(int percent) {
		// Example: strength 51 gives 1 + 51/255 = 1.2.
		glowStrengthFactor = GLOW_STRENGTH_FACTOR_BASE + percent * GLOW_STRENGTH_PERCENT_FACTOR;
		blurPassesDone = 0;
		dirty = true;
	}
	
	/**
	 * Get the board size.
	 * 
	 * @return The board size, in number of pixels.
	 */
	public int getBoardSize() {
		return boardSize;
	}
	
	public boolean isBlurDone() {
		return blurPassesDone >= blurPasses;
	}
	
	public void invalidate() {
		blurPassesDone = 0;
		dirty = true;
	}
	
	public GLDrawable renderGlow(GLCanvas canvas) {
		// A drop seen on one call restarts the blur then and again on the following call.
		if (frameDropped) {
			frameDropped = false;
			blurPassesDone = 0;
			dirty = true;
		}
		if (canvas.isLastFrameDropped()) {
			frameDropped = true;
			blurPassesDone = 0;
			dirty = true;
		}
		boolean drawKnockoutArea = outer && knockout;
		boolean needEdge = outer || knockout;
		// With outer or knockout set, dirty stays true, so any unfinished blur runs all its passes
		// in one call.
		dirty |= needEdge;
		int width = getIntrinsicWidth();
		int height = getIntrinsicHeight();
		int sourceWidth = width - boardSize * 2;
		int sourceHeight = height - boardSize * 2;
		
		boolean blended = canvas.isBlendEnabled();
		PorterDuff.Mode blendMode = canvas.getBlendMode();
		// Once the blur is finished this block is skipped and the cached result is returned.
		if (blurPassesDone < blurPasses) {
			canvas.getViewport(savedViewport);
			canvas.getProjection(savedProjection);
			canvas.setOtho(width, height);
			canvas.save();
			canvas.reset();
			
			int savedAlpha = canvas.getAlpha();
			canvas.setAlpha(255);
			// The first pass draws the source into A shifted by the margin and clears B.
			if (blurPassesDone <= 0) {
				framebufferA.bind(canvas);
				canvas.save();
				canvas.translate(boardSize, boardSize);
				int savedClearColor = canvas.getClearColor();
				int clearColor = 0;
				// For an outer knockout glow, A is cleared to the glow color and the source is cut
				// out with DST_OUT, leaving color everywhere except the source shape.
				if (drawKnockoutArea) {
					canvas.setBlend(true);
					canvas.setBlendMode(PorterDuff.Mode.DST_OUT);
					clearColor = glowColor;
				}
				canvas.setClearColor(clearColor);
				canvas.clearBuffer(true, false, false);
				if (!wrapped) {
					// A bare GLDrawable is mapped from its bounds into the source area, e.g.
					// 200x100 bounds into a 100x50 area scales by 0.5.
					Rect sourceBounds = sourceDrawable.getBounds();
					canvas.scale(sourceWidth / (float) sourceBounds.width(),
							sourceHeight / (float) sourceBounds.height());
					canvas.translate(-sourceBounds.left, -sourceBounds.top);
				}
				if (sourceEffectEnabled) {
					sourceDrawable.draw(canvas);
				} else {
					sourceDrawable.drawWithoutEffect(canvas);
				}
				canvas.restore();
				framebufferA.unbind(canvas);
				canvas.setClearColor(savedClearColor);
				framebufferB.bind(canvas);
				canvas.clearBuffer(true, false, false);
				framebufferB.unbind(canvas);
			}
			
			// Between 1 and the remaining passes; since passesPerFrame equals blurPasses this is
			// normally all remaining passes.
			int count = Math.max(1, Math.min(passesPerFrame, blurPasses - blurPassesDone));
			if (dirty) {
				count = blurPasses;
			}
			blurPassesDone += count;
			
			blurKernel.drawWithColor(canvas, glowStrengthFactor, premultipliedGlowColor);
			BitmapGLDrawable drawableA = framebufferA.getDrawable();
			BitmapGLDrawable drawableB = framebufferB.getDrawable();
			// A's own alpha, filter and shader are cleared so the blur reads raw pixels.
			drawableA.setAlpha(255);
			drawableA.setColorFilter(0, null);
			drawableA.setShaderWrapper(null);
			drawableA.setShaderWrapper(blurKernel);
			drawableB.setShaderWrapper(blurKernel);
			
			// Blending is off so each pass overwrites its target instead of accumulating.
			canvas.setBlend(false);
			// Each iteration blurs horizontally from A into B, then vertically from B into A, so
			// the result always ends in A.
			for (int i = 0; i < count; i++) {
				framebufferB.bind(canvas);
				blurKernel.drawWithOffset(canvas, 1.0f / sourceWidth, 0.0f);
				drawableA.draw(canvas);
				framebufferB.unbind(canvas);
				
				framebufferA.bind(canvas);
				blurKernel.drawWithOffset(canvas, 0.0f, 1.0f / sourceHeight);
				drawableB.draw(canvas);
				framebufferA.unbind(canvas);
			}
			// The user's alpha, filter and shader are put back on A for normal drawing.
			drawableA.setShaderWrapper(null);
			drawableB.setShaderWrapper(null);
			drawableA.setAlpha(alpha);
			drawableA.setColorFilter(colorFilterColor, colorFilterMode);
			drawableA.setShaderWrapper(shaderWrapper);
			
			if (blurPassesDone >= blurPasses) {
				dirty = false;
				
				if (needEdge) {
					canvas.setBlend(true);
					framebufferA.bind(canvas);
					canvas.save();
					canvas.translate(boardSize, boardSize);
					// DST_IN keeps the glow only inside the source shape; DST_OUT removes the
					// source shape from the glow.
					canvas.setBlendMode(outer ? PorterDuff.Mode.DST_IN : PorterDuff.Mode.DST_OUT);
					if (!wrapped) {
						Rect sourceBounds = sourceDrawable.getBounds();
						canvas.scale(sourceWidth / (float) sourceBounds.width(),
								sourceHeight / (float) sourceBounds.height());
						canvas.translate(-sourceBounds.left, -sourceBounds.top);
					}
					if (sourceEffectEnabled) {
						sourceDrawable.draw(canvas);
					} else {
						sourceDrawable.drawWithoutEffect(canvas);
					}
					canvas.restore();
					framebufferA.unbind(canvas);
				}
				
				// B is only needed while blurring, so its memory is released once all passes are
				// done.
				framebufferB.yield();
				if (wrapped || yieldOnFilterDone) {
					sourceDrawable.yield();
				}
			}
			// Canvas blend, alpha, matrix, viewport and projection are restored in reverse order
			// of saving.
			canvas.setBlendMode(blendMode);
			canvas.setBlend(blended);
			canvas.setAlpha(savedAlpha);
			canvas.restore();
			canvas.setViewport(savedViewport);
			canvas.setProjection(savedProjection);
		}
		return framebufferA.getDrawable();
	}

	@Override
	public void draw(GLCanvas canvas) {
		renderGlow(canvas);

		// The source area of the framebuffer is scaled onto the bounds and the margin spills
		// outside them; e.g. with a 12 pixel margin the image starts 12 scaled units left of and
		// above the bounds.
		int width = getIntrinsicWidth();
		int height = getIntrinsicHeight();
		int horzBoundaryWidth = boardSize;

		canvas.save();
		Rect bounds = getBounds();
		canvas.translate(bounds.left, bounds.top);
		canvas.scale(bounds.width() / (float) (width - horzBoundaryWidth * 2),
				bounds.height() / (float) (height - horzBoundaryWidth * 2));
		canvas.translate(-horzBoundaryWidth, -horzBoundaryWidth);
		framebufferA.getDrawable().draw(canvas);
		canvas.restore();
	}

	@Override
	public void onTextureInvalidate() {
		// Lost textures mean the framebuffer contents are gone, so the blur restarts.
		super.onTextureInvalidate();
		framebufferA.onTextureInvalidate();
		framebufferB.onTextureInvalidate();
		invalidate();
	}

	@Override
	public void clear() {
		// Reference counted: resources are released only when the last reference goes, and a
		// source this drawable did not create is left uncleared.
		if (mReferenceCount > 0){
			mReferenceCount--;
			if(mReferenceCount<=0){
				if (wrapped) {
					sourceDrawable.clear();
				}
				sourceDrawable = null;
				framebufferA.clear();
				framebufferB.clear();
				unregister();
				shaderWrapper = null;
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		framebufferA.getDrawable().setAlpha(this.alpha);
	}
	
	@Override
	public void setShaderWrapper(GLShaderWrapper wrapper) {
		shaderWrapper = wrapper;
		framebufferA.getDrawable().setShaderWrapper(shaderWrapper);
	}
	
	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		colorFilterColor = color;
		colorFilterMode = mode;
		framebufferA.getDrawable().setColorFilter(color, mode);
	}
	
	@Override
	public void yield() {
		// Only a converted source is yielded here, since other sources belong to the caller.
		if (wrapped) {
			sourceDrawable.yield();
		}
		framebufferA.yield();
		framebufferB.yield();
	}
}
