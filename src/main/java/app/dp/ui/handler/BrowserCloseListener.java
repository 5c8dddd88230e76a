/*
 * Closes the browser activity on click, but only when DPBrowserActivity.O000000o returns true;
 * otherwise the click does nothing here.
 */
package app.dp.ui.handler;

import android.view.View;

import com.bytedance.sdk.dp.act.DPBrowserActivity;

public class BrowserCloseListener implements View.OnClickListener {

      private final DPBrowserActivity activity;

      public BrowserCloseListener(DPBrowserActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onClick(View view) {
        if (DPBrowserActivity.O000000o(activity)) {
            activity.finish();
        }
      }
    }
