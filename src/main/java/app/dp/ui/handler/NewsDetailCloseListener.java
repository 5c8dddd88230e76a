/*
 * Finishes the news detail activity on every click, with no condition checked first.
 */
package app.dp.ui.handler;

import android.view.View;

import com.bytedance.sdk.dp.act.DPNewsDetailActivity;

public class NewsDetailCloseListener implements View.OnClickListener {

      private final DPNewsDetailActivity activity;

      public NewsDetailCloseListener(DPNewsDetailActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onClick(View view) {
        activity.finish();
      }
    }
