/*
 * When dislike is picked in the dialog, sends the dislike string resource to the feed params'
 * dislike listener, reached through the opening click listener.
 */
package app.feed.card;

import com.bytedance.sdk.dp.R;
import app.ui.widget.dislike.DislikeDialog;

public class DislikeSelectedListener implements DislikeDialog.DislikeDialogListener {

    public final DislikeClickListener host;

    public DislikeSelectedListener(DislikeClickListener host) {
        this.host = host;
    }

    @Override
    public void onDislike() {
        FeedView.getParams(host.host).mDislikeListener.onSelected(host.host.getResources().getString(R.string.ttdp_dislike_index_dislike_text));
    }
}
