/*
 * Finishes the author activity on click only when DPAuthorActivity.O00000Oo returns true; a false
 * result leaves the page open.
 */
package app.dp.ui.handler;

import android.view.View;

import com.bytedance.sdk.dp.act.DPAuthorActivity;

public class CloseClickListener implements View.OnClickListener {

    private final DPAuthorActivity activity;

    public CloseClickListener(DPAuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      if (DPAuthorActivity.O00000Oo(activity)) {
        this.activity.finish();
      }
    }
}
