/*
 * Executor that hands each runnable to the wrapped Handler, so the work runs on that Handler's
 * looper thread rather than on the caller's thread.
 */
package app.net.request;

import android.os.Handler;

import com.android.volley.ResponseDelivery;

import java.util.concurrent.Executor;

/**
 * Executor that posts runnables to a Handler.
 */
public class HandlerExecutor implements Executor {
    public final ResponseDelivery delivery;
    public final Handler handler;

    public HandlerExecutor(ResponseDelivery delivery, Handler handler) {
        this.delivery = delivery;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable runnable) {
        // post only queues the runnable, so execute returns before the work has run.
        handler.post(runnable);
    }
}
