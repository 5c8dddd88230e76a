/*
 * Drives the browser page's error view from load events. A finished load hides the view. A load
 * error is logged and shows the view only when the failing URL equals DPBrowserActivity.O00000Oo.
 */
package app.dp.ui.handler;

import app.dp.ui.core.client.DpWebViewClient;
import app.dp.ui.core.util.DpLog;

import com.bytedance.sdk.dp.act.DPBrowserActivity;

public class BrowserWebViewClient extends DpWebViewClient {

      private final DPBrowserActivity activity;

      public BrowserWebViewClient(DPBrowserActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onPageFinished(String s) {
        super.onPageFinished(s);
        DPBrowserActivity.O00000o(activity).setVisible(false);
      }

      @Override
      public void onReceivedError(String url, int i, String s) {
        super.onReceivedError(url, i, s);
        DpLog.log("DPBrowserActivity","browser load error: " + i + ", " + s);
        // A null URL or any other URL never matches, so the error view keeps its current state.
        if (url != null && url.equals(DPBrowserActivity.O00000Oo(activity))) {
          if (DPBrowserActivity.O00000o(activity) != null) {
            DPBrowserActivity.O00000o(activity).setVisible(true);
          }
        }
      }
    }
