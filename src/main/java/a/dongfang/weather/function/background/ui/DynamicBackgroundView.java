/*
 * Paints an XComponent background on every frame and cross-fades to a newly supplied component.
 * setXComponent puts the first component straight into mDynamicComponent and later ones into
 * mTempComponent. onDraw paints both, raises the fade alpha by ALPHA each frame and, once it
 * reaches 255, promotes the incoming component and queues the old one in mDroppedComponents, which
 * MsgHandler releases. InnerEngine drives redraws by posting invalidate every 25 ms, but only
 * while checkEngineStartAndStop allows it: onStart must have run, a component must be present, and
 * the view must be dynamic or still owe forced paints.
 */
package a.dongfang.weather.function.background.ui;

import common.base.util.log.Logger;

import a.dongfang.weather.mars.XAnimatorClock;
import a.dongfang.weather.mars.XComponent;
import a.dongfang.weather.mars.XFrameClock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * View that paints the dynamic background component and cross-fades
 * to a newly set component
 * 
 */
public class DynamicBackgroundView extends View {
    public static final String LOG_TAG = "DynamicBackgroundView";
    /**
     * Fade step added to mAlphaTemp on each drawn frame: 30, 60 and so on up to 240, then 270
     * clamped to 255. A cross-fade therefore takes nine frames, about 225 ms at 40 FPS.
     */
    public static final long ALPHA = 30L;
    /**
     * Frames drawn after setForcePaint or setIsDynamic even when the background is not dynamic, so
     * a static component still gets painted and a nine-frame fade can finish.
     */
    public static final int DEFAULT_PAINT_COUNT = 30;

    public static final int MAX_ALPHA = 255;
    public boolean mIsDynamic;

    public XComponent mDynamicComponent = null;
    public XComponent mTempComponent = null;

    /**
     * Overall brightness from 0 to MAX_ALPHA. Lower values dim the drawing, either through the
     * layer alpha or through the black overlay in onDraw.
     */
    public int mAlpha = MAX_ALPHA;
    /**
     * Progress of the current cross-fade, from 0 to 255. Zero means no fade is under way, and
     * setXComponent uses that to choose between starting a fade and replacing the incoming
     * component.
     */
    public int mAlphaTemp=0;

    /**
     * Set by onStart and cleared by onStop; the frame engine never runs while it is false.
     */
    public boolean mIsActiving;
    public int mPaintCount;

    public static final int MSG_RECYCLE = 1;

    /**
     * Components replaced during fades, held until the next MSG_RECYCLE message releases them.
     */
    public ArrayList<XComponent> mDroppedComponents = new ArrayList<XComponent>();
    /**
     * Built with the looper of the thread that constructs the view.
     */
    public Handler mHandler = new MsgHandler(this);

	// engine
	public final InnerEngine mInnerEngine = new InnerEngine();

    public DynamicBackgroundView(Context context) {
        super(context);
        init();
    }

    public DynamicBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

	/**
	 * The engine runs only while the view is active, holds at least one component, and either
	 * animates continuously or still owes forced paints. Otherwise its pending frame callback is
	 * removed.
	 */
	private void checkEngineStartAndStop() {
        if ((mIsDynamic || mPaintCount > 0) && mIsActiving && isXComponentReady()) {
			mInnerEngine.start();
		} else {
			mInnerEngine.stop();
		}

	}

    private void init() {
        mAlphaTemp=0;
    }

    private boolean isXComponentReady() {
        return mDynamicComponent != null || mTempComponent != null;
    }

    /**
     * Releases each non-null dropped component and empties the list; called from MsgHandler and
     * from release.
     */
    private void recycleDroppedComponents() {
        int count = mDroppedComponents.size();
        for (int i = 0; i < count; i++) {
            XComponent com = mDroppedComponents.get(i);
            if (com != null) {
                com.release();
            }
        }
        mDroppedComponents.clear();
    }

    private void resetAlpha(){
        mAlphaTemp = 0;
    }

    private void screenOff() {
        Logger.log(LOG_TAG, "screenOff");
		if (mDynamicComponent != null) {
			mDynamicComponent.screenOff();
		}

		if (mTempComponent != null) {
			mTempComponent.screenOff();
		}
	}

	private void screenOn() {
        Logger.log(LOG_TAG, "screenOn");
		if (mDynamicComponent != null) {
			mDynamicComponent.screenOn();
		}

		if (mTempComponent != null) {
			mTempComponent.screenOn();
		}
	}
	
	public final 	XAnimatorClock  mAnimClock = new XFrameClock(InnerEngine.FPS);

    /**
     * Ticks the shared clock once per frame even when both components are visible, so the outgoing
     * and incoming components animate against the same time value.
     */
    private void updateFrame() {
        boolean hasBg = false;
        if (mDynamicComponent != null && mDynamicComponent.isVisible()) {
            mAnimClock.tickFrame();
            hasBg = true;
            mDynamicComponent.updateAnimator(mAnimClock.getCurrentTime());
        }
        if (mTempComponent != null && mTempComponent.isVisible()) {
            if (!hasBg) {
                mAnimClock.tickFrame();
            }
            mTempComponent.updateAnimator(mAnimClock.getCurrentTime());
        }
    }

    public boolean isDynamic() {
    	return mIsDynamic;
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
	public void onDraw(Canvas canvas) {
        // Animators advance before painting, so each frame shows the state for the new clock time.
        updateFrame();
        if (mDynamicComponent != null && mDynamicComponent.isVisible()) {
        	mDynamicComponent.checkIsShowed();
            // Blurred components are painted at mAlpha; others are painted fully opaque and then
            // dimmed by the black overlay further down.
            if (Build.VERSION.SDK_INT >= 11 && mDynamicComponent.isContainBlurBitmap()) {
                mDynamicComponent.paintCurrentFrame(canvas, mDynamicComponent.getX(), mDynamicComponent.getY(), 0, getWidth(), mAlpha, mIsDynamic);
            } else {
                mDynamicComponent.paintCurrentFrame(canvas, mDynamicComponent.getX(), mDynamicComponent.getY(), 0, getWidth(), 0xFF, mIsDynamic);
            }
        }

        if (canvas != null && mTempComponent != null && mTempComponent.isVisible()) {
        	mDynamicComponent.checkIsShowed();
            // Each frame adds 30, so after three frames mAlphaTemp is 90.
            mAlphaTemp+=ALPHA;
            
            if(mAlphaTemp>255)
            	mAlphaTemp=255;
            
            int sc = -1;
            final float width = canvas.getWidth();
            final float height = canvas.getHeight();
            // Fade alpha scaled by the overall brightness. With mAlphaTemp 120 and mAlpha 128, sa
            // is (int)(120 * 0.502) = 60.
            int sa = (int)((mAlphaTemp) * (mAlpha / (float)MAX_ALPHA));
            
            // When a layer is saved, the incoming component is painted fully opaque into it and
            // the layer is composited at sa. Without a layer, sc stays -1 and nothing is restored.
            if (Build.VERSION.SDK_INT >= 11 && mDynamicComponent.isContainBlurBitmap())
            	sc = canvas.saveLayerAlpha(0, 0, width, height, sa, Canvas.ALL_SAVE_FLAG);	
                
            mTempComponent.paintCurrentFrame(canvas, mTempComponent.getX(), mTempComponent.getY(), 0, getWidth(), MAX_ALPHA, mIsDynamic);
            if (sc != -1) {
                canvas.restoreToCount(sc);
            }
            
            // internal check for animation, because use the alpha variable, it's difficult to use the common animation interface
            if (mAlphaTemp >= 255) {
                // The fade is complete: the incoming component becomes the current one, the old
                // current one is queued, and its release waits for a MSG_RECYCLE message instead
                // of running inside onDraw.
                mAlphaTemp = 0;
                if (mDynamicComponent != null) {
                    mDroppedComponents.add(mDynamicComponent);
                }
                mDynamicComponent = mTempComponent;
                mTempComponent = null;
                mHandler.sendEmptyMessage(MSG_RECYCLE);
            }
        }
        
		// Reads as "SDK below 11, or a current component without blur". Those cases were painted
		// fully opaque, so they get the dimming overlay.
		if (Build.VERSION.SDK_INT < 11 || mDynamicComponent != null && !mDynamicComponent.isContainBlurBitmap()) {
			final float factor = 0.35f;
			// The overlay grows stronger as brightness drops. mAlpha 55 gives (255 - 55) * 0.35 =
			// 70, while mAlpha 255 gives 0 and nothing is drawn.
			int curSa = (int) ((255 - mAlpha) * factor);
			if (curSa != 0) {
				canvas.drawColor(Color.argb(curSa, 0x00, 0x00, 0x00));
			}
		}
        
        // Forced paints count down by one per frame. Only once they are used up is the engine
        // re-checked, so a static background stops after its last forced frame.
        if (mPaintCount > 0) {
            mPaintCount--;
        } else {
            checkEngineStartAndStop();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are passed on only when they change; components set later are laid out in
        // setXComponent with the current bounds.
        if (changed) {
            if (mDynamicComponent != null) {
                mDynamicComponent.layout(left, top, right, bottom);
            }
            if (mTempComponent != null) {
                mTempComponent.layout(left, top, right, bottom);
            }
        }
    }

    public void onStart(){
    	mIsActiving = true;
    	screenOn();
    	
    	checkEngineStartAndStop();
    }

    public void onStop(){
    	// Clearing the flag first makes the check below stop the engine.
    	mIsActiving = false;
    	screenOff();
    	
		checkEngineStartAndStop();
    }
    
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.log(LOG_TAG, "onVisibilityChanged: " + visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.log(LOG_TAG, "onWindowVisibilityChanged: " + visibility);
    }
    
    /**
     * Frees both components and all dropped ones. Nulling the fields makes isXComponentReady
     * false, so the engine cannot restart until a new component is set.
     */
    public void release() {
        if (mDynamicComponent != null) {
            mDynamicComponent.release();
            mDynamicComponent = null;
        }
        if (mTempComponent != null) {
            mTempComponent.release();
            mTempComponent = null;
        }
        recycleDroppedComponents();
    }

    /**
     * Int overload taking 0 to MAX_ALPHA; it only stores the value for onDraw and leaves the
     * View's own float alpha unchanged.
     */
    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }
    
    public void setForcePaint(){
    	mPaintCount = DEFAULT_PAINT_COUNT;
        checkEngineStartAndStop();
    }
    
    public void setIsDynamic(boolean isDynamic){
    	mIsDynamic = isDynamic;
        mPaintCount = DEFAULT_PAINT_COUNT;
        checkEngineStartAndStop();
    }

	/**
	 * The first component becomes current at once, with no fade. With no fade running, a new
	 * component becomes the incoming one unless it is already current. During a fade it replaces
	 * the incoming one; the replaced one is dropped and the fade continues from the current
	 * mAlphaTemp.
	 */
	public void setXComponent(XComponent component, boolean isDynamic) {

        setIsDynamic(isDynamic);
        
        if (mTempComponent == null && mDynamicComponent == null) {
            resetAlpha();
            mDynamicComponent = component;
            mDynamicComponent.layout(getLeft(), getTop(), getRight(), getBottom());
            checkEngineStartAndStop();
            return ;
        } 
        if (mAlphaTemp == 0) {
            if (mDynamicComponent == component) {
                return ;
            }
            mTempComponent = component;
            mTempComponent.layout(getLeft(), getTop(), getRight(), getBottom());
            checkEngineStartAndStop();
        } else {
            XComponent oldTemp = mTempComponent;
            if (oldTemp == component) {
                return ;
            }
            mTempComponent = component;
            mDroppedComponents.add(oldTemp);
            mTempComponent.layout(getLeft(), getTop(), getRight(), getBottom());
            mHandler.sendEmptyMessage(MSG_RECYCLE);
            checkEngineStartAndStop();
        }
    }
    
    /**
     * <p><em>InnerEngine</em> keep update and animation frames and interval</p>
     * and it also control the speed of animation
     */
    private class InnerEngine implements Runnable {
		public static final int FPS = 40;
		public boolean mKeepLoop = false;
		/**
		 * 40 frames per second gives 1000 / 40 = 25 ms between invalidations.
		 */
		public long mFrameTime=1000/FPS;

		public void start() {
			// already looping, nothing to do
			if (mKeepLoop) {
				return;
			}

			mKeepLoop = true;
			// Removing before posting keeps at most one pending frame callback on the view's
			// queue.
			removeCallbacks(this);
			post(this);
		}

		public void stop() {
			mKeepLoop = false;
			removeCallbacks(this);
		}

		@Override
		public void run() {
			// Each run requests a redraw and reschedules itself while mKeepLoop is set. stop
			// clears the flag and also removes the queued run.
			invalidate();

			if (mKeepLoop) {
				postDelayed(this, mFrameTime);
			}
		}
	}

    static class MsgHandler extends Handler {
        /**
         * A weak reference lets the view be collected while messages are still queued; messages
         * that arrive after that are ignored.
         */
        public WeakReference<DynamicBackgroundView> mDynamicBackgroundSurfaceViewRf;

        public MsgHandler(DynamicBackgroundView view) {
            mDynamicBackgroundSurfaceViewRf = new WeakReference<DynamicBackgroundView>(view);
        }

        @Override
        public void handleMessage(Message msg) {

            DynamicBackgroundView view = mDynamicBackgroundSurfaceViewRf.get();
            if (view == null) {
                return ;
            }
            if (msg.what == MSG_RECYCLE) {
                view.recycleDroppedComponents();
            }
        }
    }
}
