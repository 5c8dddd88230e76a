/*
 * Retries the browser page on click. With a network it reloads the URL from
 * DPBrowserActivity.O00000Oo, the same URL BrowserWebViewClient matches before showing the error
 * view. Without one it only shows a no-network toast.
 */
package app.dp.ui.handler;

import app.dp.ui.core.util.DpViewUtils;
import common.base.util.device.NetworkUtils;

import android.view.View;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPBrowserActivity;

public class BrowserRetryListener implements View.OnClickListener {

      private final DPBrowserActivity activity;

      public BrowserRetryListener(DPBrowserActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
          DPBrowserActivity.O00000o0(activity).loadUrl(DPBrowserActivity.O00000Oo(activity));
        } else {
          DpViewUtils.showToast(activity, activity.getResources().getString(R.string.ttdp_report_no_network_tip));
        }
      }
    }
