/*
 * Produces a blurred copy of a drawable. It first renders the source at half its intrinsic size
 * into one offscreen framebuffer. It then repeatedly shrinks that image into a smaller framebuffer
 * and stretches it back, and finally draws the result scaled to this drawable's bounds. The passes
 * are spread over draw calls: stepsDone counts them against totalBlurSteps, and once the count
 * reaches the total, later draws only show the finished image. invalidate, a texture invalidation
 * or a dropped canvas frame reset the count and set restartPending, which makes the next draw redo
 * every pass at once; clear frees resources when the reference count reaches zero.
 */
package com.go.gl.graphics.ext;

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

public class BlurGLDrawable extends GLDrawable {
    /**
     * The literal 4 and 1.5 in getDesiredBlurStep and the initial values of totalBlurSteps and
     * stepsPerFrame match these constants.
     */
    public static final int DEFAULT_TOTAL_BLUR_STEPS = 4;
    public static final float DEFAULT_DENSITY = 1.5F;
    public static final int DEFAULT_STEPS_ON_EVERY_FRAME = 1;
    public GLFramebuffer fullFramebuffer;
    public GLFramebuffer halfFramebuffer;
    public GLDrawable sourceDrawable;
    public boolean ownsSource;
    /**
     * Set when the canvas reports a dropped frame, so that the following draw restarts the blur
     * once more.
     */
    public boolean lastFrameDropped;
    /**
     * When set, the next draw runs all passes in one call instead of stepsPerFrame; it is cleared
     * once the blur completes.
     */
    public boolean restartPending;
    /**
     * Size of the blur buffer: half the intrinsic size, but at least 1.
     */
    public int blurWidth;
    public int blurHeight;
    public int totalBlurSteps = 4;
    public int stepsPerFrame = 1;
    /**
     * Passes run since the last restart; zero means the source must be drawn into the full buffer
     * first.
     */
    public int stepsDone;
    public boolean sourceEffectEnabled;
    public boolean sourceYieldOnFilterDone;
    /**
     * Reused buffers that hold the caller's viewport and projection while the blur passes change
     * them.
     */
    public int[] savedViewport = new int[4];
    public float[] savedProjection = new float[6];

    /**
     * Scales the default step count by the square of the density relative to 1.5, then rounds:
     * density 1.5 gives 4, and density 3.0 gives 4 * 2^2 = 16.
     */
    public static int getDesiredBlurStep(float density) {
        return (int) Math.round(4.0D * Math.pow(density / 1.5F, 2.0D));
    }

    /**
     * Bitmap and nine-patch drawables are wrapped in GL drawables that this object owns and must
     * clear; a GLDrawable is used as is. For example, a 480x800 source gives a 240x400 blur buffer
     * and a 120x200 half buffer, both with a viewport of the full intrinsic size to match the
     * ortho projection that draw sets.
     */
    public BlurGLDrawable(Drawable drawable, boolean translucent) {
        if (drawable == null) {
            throw new IllegalArgumentException("drawable == null");
        } else {
            if (drawable instanceof GLDrawable) {
                this.sourceDrawable = (GLDrawable) drawable;
            } else if (drawable instanceof BitmapDrawable) {
                this.sourceDrawable = new BitmapGLDrawable((BitmapDrawable) drawable);
                this.ownsSource = true;
            } else if (drawable instanceof NinePatchDrawable) {
                this.sourceDrawable = new NinePatchGLDrawable((NinePatchDrawable) drawable);
                this.ownsSource = true;
            }

            this.mIntrinsicWidth = drawable.getIntrinsicWidth();
            this.mIntrinsicHeight = drawable.getIntrinsicHeight();
            this.blurWidth = Math.max(1, this.mIntrinsicWidth / 2);
            this.blurHeight = Math.max(1, this.mIntrinsicHeight / 2);
            this.fullFramebuffer = new GLFramebuffer(this.blurWidth, this.blurHeight, translucent, 0, 0, false);
            this.halfFramebuffer = new GLFramebuffer(this.blurWidth / 2, this.blurHeight / 2, translucent, 0, 0, false);
            this.fullFramebuffer.setCustomViewport(0, 0, this.mIntrinsicWidth, this.mIntrinsicHeight);
            this.halfFramebuffer.setCustomViewport(0, 0, this.mIntrinsicWidth, this.mIntrinsicHeight);
            // Translucent buffers are cleared to transparent on bind so that old content does not
            // show through.
            if (translucent) {
                this.fullFramebuffer.setClearColorOnBind(0);
                this.halfFramebuffer.setClearColorOnBind(0);
            }

            this.register();
            Rect bounds = drawable.getBounds();
            // A source with empty bounds is given its intrinsic size, so the scale divisors in
            // draw are non-zero and this drawable adopts a usable size.
            if (bounds.width() == 0 || bounds.height() == 0) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }

            this.setBounds(drawable.getBounds());
        }
    }

    /**
     * Accepts a new source only if it has the same intrinsic size, since the framebuffers were
     * sized from it; otherwise it returns false and keeps the old source. An owned wrapper is
     * cleared when replaced, and the blur restarts.
     */
    public boolean onDrawableChanged(GLDrawable src) {
        if (src != null && src.getIntrinsicWidth() == this.mIntrinsicWidth && src.getIntrinsicHeight() == this.mIntrinsicHeight) {
            if (this.ownsSource && src != this.sourceDrawable) {
                this.sourceDrawable.clear();
                this.ownsSource = false;
            }

            this.sourceDrawable = src;
            this.invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * totalSteps is raised to at least 1, and stepsPerFrame is kept between 1 and totalSteps; for
     * example, (6, 10) gives 6 steps with 6 per frame.
     */
    public void setBlurStep(int totalSteps, int stepsPerFrame) {
        this.totalBlurSteps = Math.max(1, totalSteps);
        this.stepsPerFrame = Math.max(1, Math.min(stepsPerFrame, totalSteps));
    }

    public boolean isBlurDone() {
        return this.stepsDone >= this.totalBlurSteps;
    }

    public void setSourceGLDrawableEffectEnabled() {
        this.sourceEffectEnabled = true;
    }

    public void setSourceGLDrawableYieldOnFilterDone() {
        this.sourceYieldOnFilterDone = true;
    }

    /**
     * The filter, alpha and shader go to the full buffer's drawable, which draw applies only to
     * the final on-screen copy; the blur passes draw it without effects.
     */
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        this.fullFramebuffer.getDrawable().setColorFilter(color, mode);
    }

    public void setAlpha(int alpha) {
        this.fullFramebuffer.getDrawable().setAlpha(alpha);
    }

    public void setShaderWrapper(GLShaderWrapper wrapper) {
        this.fullFramebuffer.getDrawable().setShaderWrapper(wrapper);
    }

    /**
     * Framebuffer contents are lost along with their textures, so the blur restarts from the
     * source.
     */
    public void onTextureInvalidate() {
        super.onTextureInvalidate();
        this.fullFramebuffer.onTextureInvalidate();
        this.halfFramebuffer.onTextureInvalidate();
        this.stepsDone = 0;
        this.restartPending = true;
    }

    public void invalidate() {
        this.stepsDone = 0;
        this.restartPending = true;
    }

    /**
     * Reference counted: only the call that brings the count to zero frees the owned source and
     * both framebuffers and unregisters; further calls at zero do nothing.
     */
    public void clear() {
        if (this.mReferenceCount > 0) {
            --this.mReferenceCount;
            if (this.mReferenceCount <= 0) {
                if (this.ownsSource) {
                    this.sourceDrawable.clear();
                }

                this.sourceDrawable = null;
                this.fullFramebuffer.clear();
                this.halfFramebuffer.clear();
                this.unregister();
            }
        }

    }

    public void draw(GLCanvas canvas) {
        // A drop reported on the previous draw forces one more restart here, so one dropped frame
        // restarts the blur on two consecutive draws.
        if (this.lastFrameDropped) {
            this.lastFrameDropped = false;
            this.stepsDone = 0;
            this.restartPending = true;
        }

        if (canvas.isLastFrameDropped()) {
            this.lastFrameDropped = true;
            this.stepsDone = 0;
            this.restartPending = true;
        }

        // The source size sets the ortho projection, which matches the framebuffers' custom
        // viewport.
        int screenWidth = this.sourceDrawable.getIntrinsicWidth();
        int screenHeight = this.sourceDrawable.getIntrinsicHeight();
        if (this.stepsDone < this.totalBlurSteps) {
            canvas.getViewport(this.savedViewport);
            canvas.getProjection(this.savedProjection);
            canvas.setOtho(screenWidth, screenHeight);
            // Full alpha and disabled blending make each pass overwrite the buffer opaquely; the
            // caller's alpha and blending are restored afterwards and apply only to the final
            // draw.
            canvas.save();
            canvas.reset();
            int alpha = canvas.getAlpha();
            canvas.setAlpha(255);
            boolean needBlend = canvas.isBlendEnabled();
            canvas.setBlend(false);
            // The first pass draws the source into the blur buffer: for source bounds 480x800 at
            // (10,20), it translates by (-10,-20) and scales by 0.5 so the source fills 240x400.
            if (this.stepsDone <= 0) {
                this.fullFramebuffer.bind(canvas);
                canvas.clearBuffer(true, false, false);
                canvas.save();
                Rect sourceBounds = this.sourceDrawable.getBounds();
                canvas.scale((float) this.blurWidth / (float) sourceBounds.width(), (float) this.blurHeight / (float) sourceBounds.height());
                canvas.translate((float) (-sourceBounds.left), (float) (-sourceBounds.top));
                if (this.sourceEffectEnabled) {
                    this.sourceDrawable.draw(canvas);
                } else {
                    this.sourceDrawable.drawWithoutEffect(canvas);
                }

                this.fullFramebuffer.unbind(canvas);
                canvas.restore();
                // The source is not needed again until a restart, so an owned wrapper, or any
                // source when requested, is yielded.
                if (this.ownsSource || this.sourceYieldOnFilterDone) {
                    this.sourceDrawable.yield();
                }
            }

            // Runs at most the passes that remain; a pending restart overrides this and runs them
            // all at once.
            int stepsPerFrame = Math.max(1, Math.min(this.stepsPerFrame, this.totalBlurSteps - this.stepsDone));
            if (this.restartPending) {
                stepsPerFrame = this.totalBlurSteps;
            }

            this.stepsDone += stepsPerFrame;
            BitmapGLDrawable fullDrawable = this.fullFramebuffer.getDrawable();
            BitmapGLDrawable halfDrawable = this.halfFramebuffer.getDrawable();
            float halfBlurWidth = (float) this.blurWidth / 2.0F;
            float halfBlurHeight = (float) this.blurHeight / 2.0F;

            // Downscale into the half buffer and scale back up, shrinking a bit more on each step
            for (int i = 0; i < stepsPerFrame; ++i) {
                // i counts from zero within this call, so each frame's first pass halves exactly
                // and later passes shrink one pixel more: with blurWidth 240, widths are 120, 119,
                // 118 and so on, never below 1.
                float stepWidth = Math.max(1.0F, halfBlurWidth - (float) i);
                float stepHeight = Math.max(1.0F, halfBlurHeight - (float) i);
                canvas.reset();
                canvas.scale(stepWidth / (float) this.blurWidth, stepHeight / (float) this.blurHeight);
                this.halfFramebuffer.bind(canvas);
                fullDrawable.drawWithoutEffect(canvas);
                this.halfFramebuffer.unbind(canvas);
                canvas.reset();
                canvas.scale((float) this.blurWidth / stepWidth, (float) this.blurHeight / stepHeight);
                this.fullFramebuffer.bind(canvas);
                halfDrawable.draw(canvas);
                this.fullFramebuffer.unbind(canvas);
            }

            canvas.setBlend(needBlend);
            canvas.setAlpha(alpha);
            canvas.restore();
            canvas.setViewport(this.savedViewport);
            canvas.setProjection(this.savedProjection);
            // After the last pass, the restart flag is cleared and the half buffer, which only the
            // passes use, is yielded.
            if (this.stepsDone >= this.totalBlurSteps) {
                this.restartPending = false;
                this.halfFramebuffer.yield();
            }
        }

        canvas.save();
        // Stretches the blur buffer to the bounds: a 240-wide buffer in 480-wide bounds is scaled
        // by 2.
        Rect bounds = this.getBounds();
        canvas.translate((float) bounds.left, (float) bounds.top);
        canvas.scale((float) bounds.width() / (float) this.blurWidth, (float) bounds.height() / (float) this.blurHeight);
        this.fullFramebuffer.getDrawable().draw(canvas);
        canvas.restore();
    }

    /**
     * Yields both buffers and an owned source; a source supplied by the caller is left alone.
     */
    public void yield() {
        if (this.ownsSource) {
            this.sourceDrawable.yield();
        }

        this.fullFramebuffer.yield();
        this.halfFramebuffer.yield();
    }
}
