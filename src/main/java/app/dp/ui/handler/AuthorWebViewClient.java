/*
 * Ties the author page's load events to its error view. A finished load hides the view. A load
 * error is logged and shows the view only when the failing URL equals DPAuthorActivity.O00000o0,
 * so errors for other URLs leave it hidden.
 */
package app.dp.ui.handler;

import app.dp.ui.core.client.DpWebViewClient;
import app.dp.ui.core.util.DpLog;

import com.bytedance.sdk.dp.act.DPAuthorActivity;

public class AuthorWebViewClient extends DpWebViewClient {

      private final DPAuthorActivity activity;

      public AuthorWebViewClient(DPAuthorActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onPageFinished(String s) {
        super.onPageFinished(s);
        DPAuthorActivity.O00000oO(activity).setVisible(false);
      }

      @Override
      public void onReceivedError(String url, int i, String s) {
        super.onReceivedError(url, i, s);
        DpLog.log("DPAuthorActivity","author load error: " + i  + ", " + s);
        if (url != null && url.equals(DPAuthorActivity.O00000o0(activity))) {
          if (DPAuthorActivity.O00000oO(activity) != null) {
            DPAuthorActivity.O00000oO(activity).setVisible(true);
          }
        }
      }
    }
