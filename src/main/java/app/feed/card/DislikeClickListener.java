/*
 * Opens the dislike dialog for the tapped view only when the feed's params have an activity and a
 * dislike listener; otherwise the click does nothing.
 */
package app.feed.card;

import android.view.View;
import app.ui.widget.dislike.DislikeDialogManager;

public class DislikeClickListener implements View.OnClickListener {
    public final FeedView host;

    public DislikeClickListener(FeedView host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (FeedView.getParams(host) != null && FeedView.getParams(host).mActivity != null && FeedView.getParams(host).mDislikeListener != null) {
            DislikeDialogManager.getInstance().show(FeedView.getParams(host).mActivity, view, new DislikeSelectedListener(this));
        }
    }
}
