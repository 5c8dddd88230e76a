/*
 * Stand-in for the application-context holder of the content SDK com.bytedance.sdk.dp (an SDK
 * internal, named by its callers under this invented package; not served). The SDK takes the
 * context from the first of its pages that is attached, and then starts watching the network.
 */
package dpsdk.internal.dp.impl.core.global;

import android.content.Context;

import app.dp.ui.handler.NetworkChangeReceiver;

public class AppContext {

    public static Context sContext;

    public static Context get() {
        return sContext;
    }

    public static void init(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
            NetworkChangeReceiver.register();
        }
    }
}
