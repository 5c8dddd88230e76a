/*
 * Stand-in for com.bytedance.sdk.dp.IDPWidgetFactory of the content SDK (not served by any
 * registry): only its Callback is used, to hand over a loaded card strip.
 */
package com.bytedance.sdk.dp;

import android.view.View;

public interface IDPWidgetFactory {

    interface Callback {
        void onSuccess(View view);

        void onError(int code, String message);
    }
}
