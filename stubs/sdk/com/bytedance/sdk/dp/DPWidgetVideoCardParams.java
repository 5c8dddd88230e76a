/*
 * Stand-in for com.bytedance.sdk.dp.DPWidgetVideoCardParams of the content SDK (not served by any
 * registry): the settings of a strip of video cards (app.feed.card.FeedView).
 */
package com.bytedance.sdk.dp;

import android.app.Activity;

import java.util.Map;

public class DPWidgetVideoCardParams {
    public String mVideoCardAdCodeId;
    public IDPAdListener mAdListener;
    public VideoCardListener mListener;
    /** Needed to show the dislike dialog. */
    public Activity mActivity;
    public DislikeListener mDislikeListener;

    /** Callbacks of the card strip; a listener overrides those it needs. */
    public abstract static class VideoCardListener {
        public void onDPItemClick(Map<String, Object> map) {
        }

        public void onDPLSwipeEnter() {
        }
    }

    public interface DislikeListener {
        void onSelected(String reason);
    }
}
