/*
 * Posted runnable that renders one frame of a content view while capping the rate. It reposts
 * itself until 14 ms have passed since the last swap and the surface and frame are ready. It then
 * clears the pending flags and renders, under the shared render lock when one exists.
 */
package gl.view;

import com.go.gl.view.GLContentView;

/**
 * 用于处理重绘请求,其涉及到 FrameRate(每秒帧率)的限制.
 */
public class FrameRateTask implements Runnable {

    public final GLContentView view;

    public FrameRateTask(GLContentView view) {
        this.view = view;
    }

    /**
     * 开始FrameRate逻辑处理
     */
    @Override
    public void run() {
        if (!GLContentView.isRenderEnabled(view)) {
            return;
        }

        /*
         * Enforce the frame rate by delaying the actual swap buffer time.
         */
        long currTime = System.nanoTime();
        long lastSwapTime = view.mLastSwapBufferTime;
        if (currTime - lastSwapTime < 14000000L) {
            // Rounds the remaining wait up to whole milliseconds: with the last swap 10 ms ago,
            // 4,000,000 ns remain and (4,000,000 + 999,999) / 1,000,000 gives 4 ms.
            long delayTime = (lastSwapTime + 14000000L - currTime + 1000000L - 1L) / 1000000L;
            view.postDelayed(this, delayTime);
            return;
        }

        // The do-while(false) lets break skip rendering when the surface or frame is not ready.
        do {
            if (!GLContentView.isSurfaceReady(view)
                    || !GLContentView.isFrameReady(view)) {
                view.postDelayed(this, 4L);
                break;
            }

            // 执行渲染逻辑
            GLContentView.setFrameScheduled(view, false);
            // Stamped before rendering, so the next 14 ms window counts from this frame's start.
            view.mLastSwapBufferTime = currTime;
            view.requestedPendingRender = false;
            view.mNeedToSwapBuffer = false;
            if(GLContentView.getRenderLock() != null) {
                synchronized (GLContentView.getRenderLock()) {
                    GLContentView.renderFrame(view);
                }
            } else {
                GLContentView.renderFrame(view);
            }
        } while (false);
    }
}
