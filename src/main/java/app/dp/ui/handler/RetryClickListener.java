/*
 * Retries the author page on click. With a network it reloads the URL from
 * DPAuthorActivity.O00000o0, the URL AuthorWebViewClient compares before showing the error view.
 * Without one it only shows a no-network toast.
 */
package app.dp.ui.handler;

import app.dp.ui.core.util.DpViewUtils;
import common.base.util.device.NetworkUtils;

import android.view.View;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPAuthorActivity;

public class RetryClickListener implements View.OnClickListener {

      private final DPAuthorActivity activity;

      public RetryClickListener(DPAuthorActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
          DPAuthorActivity.O00000o(activity).loadUrl(DPAuthorActivity.O00000o0(activity));
        } else {
          DpViewUtils.showToast(activity, activity.getResources().getString(R.string.ttdp_report_no_network_tip));
        }
      }
    }
