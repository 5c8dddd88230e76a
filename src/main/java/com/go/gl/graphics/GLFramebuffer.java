/*
 * Wraps an offscreen GL render target: a color texture, optionally with a depth renderbuffer, that
 * canvas drawing can be redirected into and that can later be drawn or read back as a bitmap. GL
 * objects are created lazily: activate calls ensureCreated, which moves state from 0 to 1 (texture
 * generated) and then to 2 (framebuffer complete). activate then pushes the id on a static stack,
 * and popFramebuffer unwinds it. On the canvas side, bind and unbind swap the viewport and queue
 * renderables so that the GL work runs later in the same order; saveToBitmap queues a CaptureTask
 * between them. The stack, bindDepth and savedViewport are static and shared by every instance, so
 * binds must nest and each bind needs a matching unbind.
 */
package com.go.gl.graphics;

import app.gl.render.BitmapCaptureTask;
import app.gl.render.FramebufferRenderable;
import app.gl.render.FramebufferUpdateRenderable;
import app.gl.render.RenderStates;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.go.gl.util.NdkUtil;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;

public class GLFramebuffer implements TextureListener, GLClearable{
    /**
     * Cleared once a GL_DEPTH_COMPONENT storage request fails with GL_INVALID_ENUM; from then on
     * every instance goes straight to 16-bit depth.
     */
    public static boolean depthComponentSupported = true;
    /**
     * Nesting count of bind calls across all instances; savedViewport is captured only when it is
     * 0.
     */
    public static int bindDepth;

    // A stack of currently used frame buffers.
    public static int stackTop;
    /**
     * After a reset, index 0 holds 0, the default framebuffer, and stackTop indexes the current
     * entry; activate throws before a push past index 63.
     */
    public static final int[] framebufferStack = new int[64];

    /**
     * Screen viewport (x, y, width, height) recorded by the outermost bind; setupViewport maps
     * from it unless a custom viewport with positive width is set.
     */
    public static final int[] savedViewport = new int[4];

    // Renderable queued when unbinding.
    public static final Renderable restoreViewportRenderable = new FramebufferUpdateRenderable();

    /**
     * Discards every pushed entry and rebinds the default framebuffer; bindDepth is left
     * untouched.
     */
    public static void resetFramebufferStack() {
        stackTop = 0;
        framebufferStack[0] = 0;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public static int currentFramebuffer() {
        return framebufferStack[stackTop];
    }

    /**
     * The pre-decrement reads the entry below the popped one. For example, with stack [0, 5, 9]
     * and stackTop 2, stackTop becomes 1 and framebuffer 5 is bound. At the bottom of the stack it
     * binds 0.
     */
    public static void popFramebuffer() {
        int id = 0;
        if (stackTop > 0) {
            id = framebufferStack[--stackTop];
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
    }

    /**
     * Texture with no bitmap source; its pixels come only from rendering into the framebuffer.
     */
    private class FramebufferTexture extends Texture {
        @Override
        public Bitmap onLoad() {
            return null;
        }

        public void configure(int width, int height,
                              int paddedWidth, int paddedHeight) {
            this.width = width;
            this.height = height;
            this.paddedWidth = paddedWidth;
            this.paddedHeight = paddedHeight;
            // For example, 100x60 logical inside 128x64 padded gives uScale 0.78125 and vScale
            // 0.9375, so sampling stops at the edge of the used area.
            uScale = (float) this.width / this.paddedWidth;
            vScale = (float) this.height / this.paddedHeight;

            // Bitmap contents are upside down, so reverse Y.
            texCoordLeft = 0.f;
            texCoordRight = uScale;
            texCoordTop = vScale;
            texCoordBottom = 0.f;
        }

        @Override
        public boolean bind() {
            // Binding succeeds only in state 3. Zeroing the wrap cache makes the next
            // setTextureWrap issue real GL calls for this texture.
            switch (state) {
            case 0:
                return false;
            case 3:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLState.textureWrapS = GLState.textureWrapT = 0;
                return true;
            default:
                return false;
            }
        }

        @Override
        public void onTextureInvalidate() {
            // Forgets the id without a delete call and returns to state 0, so bind fails until the
            // texture is generated again.
            textureId = 0;
            state = 0;
        }
    }

    /**
     * Reused for every bind of this instance and queued on the canvas by bind.
     */
    public final Renderable bindRenderable = new FramebufferRenderable(this);

    public int framebufferId;
    public int renderbufferId;
    public FramebufferTexture texture;
    public boolean wrapEnabled;
    public int format;
    public int state;  // 0 - NOT initialized, 1 - texture loaded, 2 - framebuffer loaded, -1 destroyed
    public int depthBits;  // Depth buffer setting, 0 for no depth buffer
    public int logicalWidth;  // Logical width and height matches the capture rect size.
    public int logicalHeight;
    public int textureWidth;
    public int textureHeight;
    public boolean powerOfTwo;
    public BitmapGLDrawable drawable;

    // The framebuffer's full size can be larger than viewport size.
    public int captureWidth;
    public int captureHeight;
    public int captureX;
    public int captureY;
    /**
     * Zero only before setCaptureRectSize has run; the constructor always calls it.
     */
    public float scale;
    public boolean allowScaleUp;
    public boolean invalidated = true;  // True when it has been just created or texture restored.
    public boolean sizeChanged;
    /**
     * Held around reads of the texture size in ensureCreated and writes of the logical size in
     * setCaptureRectSize.
     */
    public final Object lock = new Object();

    // When binding, record values so we can restore viewport later.
    public boolean binding;
    /**
     * Canvas viewport as it was just before setupViewport; restoreViewport puts it back.
     */
    public final int[] previousViewport = new int[4];
    public int[] customViewport;  // null to use SavedViewport.
    public float[] clearColor;  // null to not clear texture after bind.

    /**
     * For example, 100x60 with padTexture gives a 128x64 texture and powerOfTwo true; unpadded
     * 128x64 is also detected as power of two.
     */
    public GLFramebuffer(int width, int height,
                         boolean wrapEnabled, int minDepth,
                         int colorFormat, boolean padTexture) {
        // Zero or negative sizes become 1, so the divisions in configure and setCaptureRectSize
        // never divide by zero.
        logicalWidth = Math.max(1, width);
        logicalHeight = Math.max(1, height);
        if (padTexture) {
            textureWidth = Shared.nextPowerOf2(logicalWidth);
            textureHeight = Shared.nextPowerOf2(logicalHeight);
            powerOfTwo = true;
        } else {
            textureWidth = logicalWidth;
            textureHeight = logicalHeight;
            powerOfTwo = Shared.isPowerOf2(textureWidth) && Shared.isPowerOf2(textureHeight);
        }

        this.wrapEnabled = wrapEnabled;

        // Clamp depth bits to 0..32 and round up to units of 16.
        minDepth = Math.max(0, Math.min(minDepth, 32));
        // Stores the bit count: 0 stays 0, 1..16 gives 16, and 17..32 gives 32.
        depthBits = (minDepth + 15) / 16 * 16;
        format = colorFormat;

        texture = new FramebufferTexture();
        texture.configure(logicalWidth, logicalHeight, textureWidth, textureHeight);
        // captureWidth starts at 0, so this call always runs. For 100x60 in 128x64 without
        // scale-up, scale becomes min(1.28, 1.067, 1) = 1, the logical size stays 100x60 and
        // sizeChanged ends false.
        setCaptureRectSize(logicalWidth, logicalHeight, false);
    }

    /**
     * Needs a current GL context. Each id is stored in its field as soon as it exists, so cleanup
     * through clear and onClear can delete it even if a later step fails.
     */
    public final boolean createFramebuffer(int textureW, int textureH, int texture) {
        // Zeroed first so that a failure leaves no stale ids from an earlier context.
        this.framebufferId = 0;
        this.renderbufferId = 0;

        int[] ids = new int[1];

        // Create framebuffer id.
        GLES20.glGenFramebuffers(1, ids, 0);
        int framebufferId = ids[0];
        if (framebufferId == 0) return false;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        this.framebufferId = framebufferId;
        TextureManager.framebufferCount++;

        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                                      GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);

        if (depthBits > 0) {
            // Create a render buffer.
            GLES20.glGenRenderbuffers(1, ids, 0);
            int renderbufferId = ids[0];
            if (renderbufferId == 0) return false;
            TextureManager.renderbufferCount++;

            // Some devices don't support the larger depth format, so fall back to 16bits in this case.
            int depthType;
            // depthBits above 16 can only be 32 here, which asks for the unsized depth format.
            if ((depthBits > 16) && depthComponentSupported) {
                depthType = GLES20.GL_DEPTH_COMPONENT;
            } else {
                depthType = GLES20.GL_DEPTH_COMPONENT16;
            }

            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbufferId);
            GLES20.glRenderbufferStorage(
                GLES20.GL_RENDERBUFFER, depthType, textureW, textureH);
            // The fallback is recorded in the static flag, and depthBits drops to 16 for this
            // instance.
            if (GLError.checkGLError(GLES20.GL_INVALID_ENUM)) {
                depthComponentSupported = false;
                depthType = GLES20.GL_DEPTH_COMPONENT16;
                depthBits = 16;
                GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
                                             depthType, textureW, textureH);
            }

            // Assign renderBuffer to current framebufferId.
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
                                             GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbufferId);
            this.renderbufferId = renderbufferId;
        }

        GLError.checkGLError("createFrameBuffer");

        // Lastly, perform some checks.
        int ret = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // The default framebuffer is bound again whatever the status; activate binds this one when
        // it is actually used.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        if (ret != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            return false;
        }
        return true;
    }

    public static boolean activateFramebuffer(GLFramebuffer framebuffer) {
        return framebuffer.activate();
    }

    public static void restoreFramebuffer() {
        popFramebuffer();
    }

    /**
     * Reads the capture rect (x, y, w, h) that saveToBitmap stored in the context's color array.
     * It allocates an ARGB_8888 bitmap and has NdkUtil fill it. If allocation throws
     * OutOfMemoryError the bitmap stays null, but the task is still posted so the listener side
     * runs either way.
     */
    public static class CaptureTask implements Renderable {
        public GLView.OnBitmapCapturedListener listener;
        public Bitmap bitmap;

        @Override
        public void run(long frameTime, RenderContext context) {
            float captureRect[] = context.color;
            int x = (int) captureRect[0];
            int y = (int) captureRect[1];
            int w = (int) captureRect[2];
            int h = (int) captureRect[3];
            // A rect clipped to nothing would have zero size, which Bitmap.createBitmap rejects.
            w = Math.max(1, w);
            h = Math.max(1, h);
            bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                NdkUtil.saveScreenshotBitmap(x, y, w, h, bitmap);
            } catch (OutOfMemoryError e) {
            }

            GLContentView.postStatic(new BitmapCaptureTask(this));
        }
    }
    
    /**
     * When creation fails nothing is pushed, so the caller must not pop. The clear color is set
     * only for the glClear call and then restored through GLState, so later clears still use the
     * previous color.
     */
    public final boolean activate() {
        if (!ensureCreated()) {   
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return false;
        }

        // The check reserves the slot before the push. stackTop 62 still passes and pushes into
        // index 63, while 63 throws.
        if (stackTop >= framebufferStack.length - 1) {
            throw new RuntimeException("GLFrameBuffer stack overflow (>"
                                       + framebufferStack.length + ")");
        }

        framebufferStack[++stackTop] = framebufferId;

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        if (clearColor != null) {
            float oldR = GLState.clearR;
            float oldG = GLState.clearG;
            float oldB = GLState.clearB;
            float oldA = GLState.clearA;

            GLState.setClearColor(clearColor[0],
                                     clearColor[1], clearColor[2], clearColor[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            GLState.setClearColor(oldR, oldG, oldB, oldA);
        }
        RenderStates.enabled = true;
        return true;
    }

    /**
     * Returns false for a destroyed instance (-1) without touching GL. It attempts creation only
     * from states 0 and 1. If framebuffer creation fails, clear releases the drawable and defers
     * recycling of the GL objects.
     */
    public final boolean ensureCreated() {
        if (state == -1) {  // destroyed
            return false;
        }
        if (state >= 2) {  // Completed created.
            return true;
        }

        GLError.clearGLError();

        int width;
        int height;
        synchronized (lock) {
            width = textureWidth;
            height = textureHeight;
        }

        // Entering state 1 - Creating texture.
        if ((texture != null) && texture.generateVoidTexture(wrapEnabled, width, height)) {
            state = 1;

            // Entering state 2 - Creating framebuffer.
            boolean ret = createFramebuffer(width, height, texture.textureId);
            if (ret) {
                state = 2;
            } else {
                clear();
            }
            return ret;
        }
        return false;
    }

    /**
     * Binding the same instance twice throws; different instances may nest, and bindDepth counts
     * them. invalidated is cleared because new content is about to be rendered.
     */
    public void bind(GLCanvas canvas) {
        if (binding) {
            throw new RuntimeException("This GLFrameBuffer is already binding! (w"
                                       + logicalWidth + ", h=" + logicalHeight + ")");
        }
        // Only the outermost bind records the screen viewport.
        if (bindDepth == 0) {
            canvas.getViewport(savedViewport);
        }
        ++bindDepth;
        binding = true;
        invalidated = false;
        setupViewport(canvas);
        // The GL-side switch is deferred by queuing the renderable, while the viewport change
        // takes effect on the canvas right away.
        canvas.addRenderable(bindRenderable, null);
    }

    /**
     * Binds and unbinds around the capture only if the caller has not already bound this
     * framebuffer.
     */
    public void saveToBitmap(GLCanvas canvas, GLView.OnBitmapCapturedListener listener, Rect rect) {

        boolean bind = !binding;
        if (bind) bind(canvas);
        final RenderContext rc = RenderContext.acquire();
        float color[] = rc.color;
        // Converts the rect from top-left capture coordinates to GL's bottom-left origin. For
        // example, with captureHeight 60 the rect (10, 5, 50, 25) gives x 10, y 35, width 40,
        // height 20. Rect.intersect clips the caller's rect in place.
        if (rect == null) {
            color[0] = 0;
            color[1] = 0;
            color[2] = captureWidth;
            color[3] = captureHeight;
        } else {
            rect.intersect(0, 0, captureWidth, captureHeight);
            color[0] = rect.left;
            color[1] = captureHeight - rect.bottom;
            color[2] = rect.width();
            color[3] = rect.height();
        }
        CaptureTask t = new CaptureTask();
        t.listener = listener;

        canvas.addRenderable(t, rc);
        if (bind) unbind(canvas);
    }

    public void setCaptureRectPosition(int x, int y) {
        captureX = x;
        captureY = y;
    }

    /**
     * For example, with a 128x64 texture, 200x100 gives minScale min(0.64, 0.64) = 0.64, so the
     * logical size is 128x64. With 50x30 and allowScaleUp, scale is min(2.56, 2.133) = 2.133 and
     * the logical size is 107x64; without scale-up, scale is 1 and the size stays 50x30.
     */
    public void setCaptureRectSize(int width, int height, boolean allowScaleUp) {
        if ((captureWidth != width) ||
            (captureHeight != height) ||
            (this.allowScaleUp != allowScaleUp)) {

            if ((width < 1) || (height < 1)) {
                throw new IllegalArgumentException("width and height should be positive.");
            }

            // Calculate the scale from SavedViewport to the adjusted capture
            // rectangle, which cannot be larger than texture size after rounded.
            float minScale = Math.min((float) textureWidth / width,
                                      (float) textureHeight / height);
            float scale = allowScaleUp ? minScale : Math.min(1.f, minScale);

            captureWidth = width;
            captureHeight = height;
            this.allowScaleUp = allowScaleUp;

            // The logical width and height may be larger than the scaled capture rectangle
            // when the scale is larger than 1.
            int baseWidth = Math.round((float) width * scale);
            int baseHeight = Math.round((float) height * scale);
            this.scale = scale;

            sizeChanged = ((logicalWidth != baseWidth) || (logicalHeight != baseHeight));
            if (sizeChanged) {
                synchronized (lock) {
                    logicalWidth = baseWidth;
                    logicalHeight = baseHeight;
                }
                if (texture != null) {
                    texture.configure(logicalWidth, logicalHeight, textureWidth, textureHeight);
                }
                if (drawable != null) {
                    // Refreshes the existing drawable's bounds and texture coordinates to the new
                    // logical size.
                    getDrawable();  // getDrawable will reset sizeChanged.
                }
            }
        }
    }

    /**
     * Stores the color premultiplied, in the float layout that activate passes to
     * GLState.setClearColor.
     */
    public void setClearColorOnBind(int color) {
        if (clearColor == null) {
            clearColor = new float[4];
        }
        GLCanvas.convertColorToPremultipliedFormat(color, clearColor, 0);
    }

    /**
     * A width of 0 or less makes setupViewport fall back to savedViewport.
     */
    public void setCustomViewport(int x, int y, int width, int height) {
        if (customViewport == null) {
            customViewport = new int[4];
        }
        customViewport[0] = x;
        customViewport[1] = y;
        customViewport[2] = width;
        customViewport[3] = height;
    }

    /**
     * The canvas viewport is restored immediately, while the GL-side update is queued so it runs
     * after the renderables recorded during the bind.
     */
    public void unbind(GLCanvas canvas) {
        --bindDepth;
        binding = false;
        restoreViewport(canvas);
        // Delayed update of render target in next render loop
        canvas.addRenderable(restoreViewportRenderable, null);
    }

    /**
     * Created lazily and forced through the size update on first use. Texture coordinates are
     * flipped vertically: for 100x60 in 128x64 they are (0, 0.9375, 0.78125, 0).
     */
    public BitmapGLDrawable getDrawable() {
        if (drawable == null) {
            drawable = new BitmapGLDrawable();
            drawable.unregister();
            drawable.setTexture(texture);
            sizeChanged = true;
        }
        if (sizeChanged) {
            sizeChanged = false;
            drawable.setIntrinsicSize(captureWidth, captureHeight);
            drawable.setBounds(0, 0, captureWidth, captureHeight);
            drawable.setTexCoord(
                 0, (float) logicalHeight / textureHeight,
                 (float) logicalWidth / textureWidth,
                 0);
        }
        return drawable;
    }

    public int getHeightLimit() {
        return textureHeight;
    }

    public int getWidthLimit() {
        return textureWidth;
    }

    public boolean isBinding() {
        return binding;
    }

    // Returns true for frame buffer that is new rendered or re-generated.
    public boolean isInvalidated() {
        return invalidated;
    }

    /**
     * Releases the drawable now and leaves the GL objects to TextureRecycler's deferred path.
     */
    @Override
    public void clear() {
        if (drawable != null) {
            drawable.clear();
            drawable = null;
        }
        TextureRecycler.recycleTextureDeferred(this);
    }

    @Override
    public void yield() {
        TextureRecycler.yieldTextureDeferred(this);
    }

    /**
     * Resets ids to 0 without deleting them and returns to state 0, so the next ensureCreated
     * rebuilds everything. invalidated tells callers that the content must be rendered again.
     */
    @Override
    public void onTextureInvalidate() {
        state = 0;
        invalidated = true;
        if (texture != null) {
            texture.onTextureInvalidate();
        }
        framebufferId = 0;
        renderbufferId = 0;
    }

    /**
     * Deletes the GL objects but keeps the instance reusable: state ends at 0, and the next
     * activate recreates them.
     */
    @Override
    public void onYield() {
        if (texture != null) {
            texture.onYield();
        }

        TextureManager manager = TextureManager.getInstance();
        manager.deleteFrameBuffer(framebufferId);
        manager.deleteRenderBuffer(renderbufferId);
        onTextureInvalidate();
    }

    @Override
    public void onClear() {
        if (texture != null) {
            texture.clear();
            texture = null;
        }
        unregister();

        TextureManager manager = TextureManager.getInstance();
        manager.deleteFrameBuffer(framebufferId);
        manager.deleteRenderBuffer(renderbufferId);

        onTextureInvalidate();
        // Set after onTextureInvalidate, which leaves 0, so ensureCreated refuses to rebuild a
        // cleared instance.
        state = -1;
    }

    public void register() {
        TextureManager.getInstance().registerTextureListener(this);
    }

    public void unregister() {
        TextureManager.getInstance().unRegisterTextureListener(this);
    }

    /**
     * Maps the capture rect onto the framebuffer's origin. For example, with savedViewport (0, 0,
     * 480, 800), captureX 40, captureY 100, 200x100 and scale 1: y = 0 - (800 - 200) = -600,
     * giving viewport (-40, -600, 480, 800). Screen point (40, GL y 600) then lands at the
     * framebuffer's (0, 0).
     */
    public final void setupViewport(GLCanvas canvas) {
        if (scale == 0) {
            throw new RuntimeException("Frame buffer didn't call setCaptureRectInViewport " + this);
        }

        // Save viewport to return.
        canvas.getViewport(previousViewport);

        int[] viewport = savedViewport;
        if ((customViewport != null) && (customViewport[2] > 0)) {
            viewport = customViewport;
        }
        int x = viewport[0];
        int y = viewport[1];
        int w = viewport[2];
        int h = viewport[3];

        // Adjust Y since this glViewport is actually uses OpenGL's coordinate system.
        y = y - (h - (captureY + captureHeight));

        float newWidth = w * scale;
        float newHeight = h * scale;
        float left = ((x - captureX) * scale);
        float top = (y * scale);
        canvas.setViewport(Math.round(left), Math.round(top),
                              Math.round(newWidth), Math.round(newHeight));
        // Clip rects follow the shifted viewport while bound; restoreViewport turns this off
        // again.
        canvas.setClipRectMapToViewport(true);
    }

    public final void restoreViewport(GLCanvas canvas) {
        canvas.setViewport(previousViewport);
        canvas.setClipRectMapToViewport(false);
    }
}
