package com.go.gl.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View.MeasureSpec;
import android.view.animation.AnimationUtils;

import gl.view.DelegatingRenderer;
import gl.view.EglConfigChooser;
import gl.view.ErrorThrowTask;
import gl.view.FrameRateTask;
import gl.view.GlesUnsupportedTask;
import gl.view.PostProcessor;
import gl.view.QueueFlushTask;
import gl.view.RenderBufferHolder;
import gl.view.RenderPendingTask;
import gl.view.TextureRecycleTask;
import gl.view.WeakViewReleaseTask;

import com.go.gl.graphics.BitmapRecycler;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLFramebuffer;
import com.go.gl.graphics.GLState;
import com.go.gl.graphics.GLVBO;
import com.go.gl.graphics.IndexBufferBlock;
import com.go.gl.graphics.Texture;
import com.go.gl.graphics.TextureManager;
import com.go.gl.graphics.TextureRecycler;
import com.go.gl.graphics.VertexBufferBlock;
import com.go.gl.util.FastQueue;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The surface that hosts a GL view tree. A frame is recorded on the UI thread (the tree draws
 * on a {@link GLCanvas} into a {@link RenderBufferHolder}), at most one every 14 ms and only
 * when the GL thread has taken the previous one, then replayed on the GL thread. Three holders
 * rotate: the one being recorded, the last recorded one, and the one being rendered.
 */
public class GLContentView extends GLSurfaceView {

    /**
     * The owner that can replace this view when its surface can't go on.
     */
    public interface SurfaceViewOwner {
        void reCreateSurfaceView();

        void handleGLES20UnsupportedError();
    }

    /**
     * Handles what kills the GL thread: on a device without OpenGL ES 2.0 the owner is told; other
     * errors make the owner recreate the view, or are thrown on the UI thread if there is no
     * owner.
     */
    public static class GLThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
        public final WeakReference<GLContentView> viewReference;
        public boolean recreatePending;

        public GLThreadExceptionHandler(GLContentView view) {
            viewReference = new WeakReference<GLContentView>(view);
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            final GLContentView view = viewReference.get();
            if (view == null) {
                return;
            }
            final SurfaceViewOwner owner = view.mSurfaceViewOwner;
            if (owner != null && (error instanceof IllegalArgumentException
                    || view.mConfigChooser.allConfigs != null && !view.mConfigChooser.isRenderableTypeSupported())) {
                view.post(new GlesUnsupportedTask(view.mFrameRenderer, owner));
            } else if (owner != null) {
                recreatePending = true;
                view.post(new WeakViewReleaseTask(this));
            } else {
                view.post(new ErrorThrowTask(this, error instanceof RuntimeException
                        ? (RuntimeException) error : new RuntimeException(error)));
            }
        }
    }

    /**
     * The GL thread's renderer.
     */
    public static class FrameRenderer implements GLSurfaceView.Renderer {
        public final GLContentView view;

        public FrameRenderer(GLContentView view) {
            this.view = view;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Thread.currentThread().setUncaughtExceptionHandler(view.mExceptionHandler);
            GLState.textureWrapS = 0;
            GLState.textureWrapT = 0;
            TextureManager.getInstance().invalidateAllTextures();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            view.mSurfaceReady = true;
            view.post(view.mRedrawTask);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            synchronized (getRenderLock()) {
                view.drawFrame();
            }
        }
    }

    public static final Object sRenderLock = new Object();
    public static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runnables for the UI thread, posted from any thread by {@link #postStatic(Runnable)} and
     * handed over at the end of the next frame.
     */
    public static final FastQueue<Runnable> sPendingRunnables = new FastQueue<Runnable>(256);
    public static final FastQueue.Processor<Runnable> sPendingRunnableProcessor = new FastQueue.Processor<Runnable>() {
        @Override
        public void process(Runnable item) {
            if (item != null) {
                sMainHandler.post(item);
            }
        }
    };

    public long mLastSwapBufferTime;
    public boolean requestedPendingRender;
    public boolean mNeedToSwapBuffer;
    public boolean mPausing;
    public volatile boolean mNotifyRunning;
    /**
     * Runnables posted by the GL views before this view is in a window.
     */
    public final FastQueue<Runnable> mRunnableQueue = new FastQueue<Runnable>(64);
    public final PostProcessor mPostProcessor = new PostProcessor(this);
    public SurfaceViewOwner mSurfaceViewOwner;

    public final GLCanvas mCanvas = new GLCanvas();
    public final float[] mCameraPosition = new float[3];
    public final GLView.AttachInfo mAttachInfo = new GLView.AttachInfo(this);
    public GLView mContentView;
    public float mTouchX;
    public float mTouchY;
    public long mDrawingTime;
    public boolean mLayoutRequested;
    public boolean mFrameScheduled;
    public boolean mLastFrameDropped;
    public boolean mPaused;
    public volatile boolean mSurfaceReady;

    public final Object mHolderLock = new Object();
    public RenderBufferHolder mRecordHolder = new RenderBufferHolder();
    public RenderBufferHolder mReadyHolder = new RenderBufferHolder();
    public RenderBufferHolder mRenderHolder = new RenderBufferHolder();

    public final EglConfigChooser mConfigChooser = new EglConfigChooser();
    public final FrameRenderer mFrameRenderer = new FrameRenderer(this);
    public final DelegatingRenderer mDelegatingRenderer = new DelegatingRenderer();
    public final GLThreadExceptionHandler mExceptionHandler = new GLThreadExceptionHandler(this);
    public final FrameRateTask mFrameRateTask = new FrameRateTask(this);
    public final RenderPendingTask mRenderPendingTask = new RenderPendingTask(this);
    public final QueueFlushTask mQueueFlushTask = new QueueFlushTask(this);
    public final TextureRecycleTask mTextureRecycleTask = new TextureRecycleTask(this);
    public final Runnable mRedrawTask = new Runnable() {
        @Override
        public void run() {
            requestContentLayout();
        }
    };

    public GLContentView(Context context) {
        super(context);
        init();
    }

    public GLContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setEGLContextClientVersion(2);
        mConfigChooser.setRequirements(8, 16, 8);
        setEGLConfigChooser(mConfigChooser);
        mDelegatingRenderer.setDelegate(mFrameRenderer);
        setRenderer(mDelegatingRenderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setSurfaceViewOwner(SurfaceViewOwner owner) {
        mSurfaceViewOwner = owner;
    }

    /**
     * Sets the root of the GL view tree, which is attached at once.
     */
    public void setContentView(GLView view) {
        if (mContentView != null) {
            mContentView.dispatchDetachedFromWindow();
        }
        mContentView = view;
        if (view != null) {
            view.dispatchAttachedToWindow(mAttachInfo);
        }
        requestContentLayout();
    }

    public GLView getContentView() {
        return mContentView;
    }

    public void requestContentLayout() {
        mLayoutRequested = true;
        invalidate();
    }

    /**
     * Schedules a frame.
     */
    @Override
    public void invalidate() {
        if (!mFrameScheduled) {
            mFrameScheduled = true;
            mNeedToSwapBuffer = true;
            post(mFrameRateTask);
        }
    }

    /**
     * Posts to the UI thread, or keeps the runnable until this view is in a window.
     */
    public boolean postOrQueue(Runnable action) {
        if (isAttachedToWindow()) {
            return post(action);
        }
        synchronized (mRunnableQueue) {
            return mRunnableQueue.pushBack(action);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(mQueueFlushTask);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestContentLayout();
    }

    @Override
    public void onPause() {
        mPaused = true;
        mSurfaceReady = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        mPaused = false;
        super.onResume();
        invalidate();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        super.surfaceDestroyed(holder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        return mContentView != null && mContentView.dispatchTouchEvent(event);
    }

    /**
     * How much bigger than at z = 0 a size at depth z looks.
     */
    public float getProjectScale(float z) {
        final float cameraZ = mCanvas.getCameraZ();
        return cameraZ / (cameraZ - z);
    }

    /**
     * Lays out the tree if needed and records it into a new frame (UI thread).
     */
    public void recordFrame() {
        final int width = getWidth();
        final int height = getHeight();
        if (mContentView != null && (mLayoutRequested || mContentView.isLayoutRequested())) {
            mLayoutRequested = false;
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mContentView.layout(0, 0, width, height);
        }
        final RenderBufferHolder holder = mRecordHolder;
        holder.reset();
        holder.version = TextureRecycler.sRecordingStamp;
        VertexBufferBlock.sWritingBlock = holder.vertexBlock;
        IndexBufferBlock.sWritingBlock = holder.indexBlock;
        mDrawingTime = AnimationUtils.currentAnimationTimeMillis();
        mCanvas.beginFrame(holder.renderInfo, width, height, mLastFrameDropped);
        if (mContentView != null) {
            mContentView.draw(mCanvas);
        }
        TextureRecycler.sRecordingStamp++;
        synchronized (mHolderLock) {
            mLastFrameDropped = mReadyHolder.dirty;
            mRecordHolder = mReadyHolder;
            mReadyHolder = holder;
            holder.dirty = true;
        }
    }

    /**
     * Renders the last recorded frame (GL thread).
     */
    public void drawFrame() {
        synchronized (mHolderLock) {
            if (mReadyHolder.dirty) {
                final RenderBufferHolder rendered = mRenderHolder;
                mRenderHolder = mReadyHolder;
                mReadyHolder = rendered;
                mRenderHolder.dirty = false;
            }
        }
        final RenderBufferHolder holder = mRenderHolder;
        GLState.setClearColor(0, 0, 0, 0);
        GLES20.glDepthMask(true);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        GLFramebuffer.resetFramebufferStack();
        GLVBO.resetBindings();
        holder.vertexBlock.startReading();
        holder.indexBlock.startReading();
        holder.renderInfo.run(AnimationUtils.currentAnimationTimeMillis());
        TextureRecycler.sCurrentStamp = holder.version;
        if (mNotifyRunning || TextureRecycler.needToDoRecycle() || BitmapRecycler.needToDoRecycle()
                || !sPendingRunnables.isEmpty() || !Texture.sLoadedTextures.isEmpty()) {
            mTextureRecycleTask.run();
        }
    }

    public static boolean isRenderEnabled(GLContentView view) {
        return !view.mPaused;
    }

    public static boolean isSurfaceReady(GLContentView view) {
        return view.mSurfaceReady;
    }

    /**
     * True when the GL thread has taken the last recorded frame.
     */
    public static boolean isFrameReady(GLContentView view) {
        synchronized (view.mHolderLock) {
            return !view.mReadyHolder.dirty;
        }
    }

    public static void setFrameScheduled(GLContentView view, boolean scheduled) {
        view.mFrameScheduled = scheduled;
    }

    /**
     * Held while a frame is recorded or rendered, as the frame buffers are shared statics.
     */
    public static Object getRenderLock() {
        return sRenderLock;
    }

    /**
     * Records a frame and asks the GL thread to render it, retrying every 4 ms until the surface
     * can take it.
     */
    public static void renderFrame(GLContentView view) {
        view.recordFrame();
        if (!requestRender(view)) {
            view.requestedPendingRender = true;
            view.postDelayed(view.mRenderPendingTask, 4);
        }
    }

    public static boolean requestRender(GLContentView view) {
        if (!view.mSurfaceReady) {
            return false;
        }
        view.requestRender();
        return true;
    }

    public static FastQueue<Runnable> getPendingRunnables() {
        return sPendingRunnables;
    }

    public static FastQueue.Processor<Runnable> getPendingRunnableProcessor() {
        return sPendingRunnableProcessor;
    }

    /**
     * Has the recycle task run at the end of the next frame.
     */
    public static void scheduleRecycle(GLContentView view) {
        view.mNotifyRunning = true;
    }

    /**
     * Runs the runnable on the UI thread after the current frame; may be called from any thread.
     */
    public static void postStatic(Runnable runnable) {
        synchronized (sPendingRunnables) {
            sPendingRunnables.pushBack(runnable);
        }
    }
}
