/*
 * Stand-in for com.bytedance.sdk.dp.IDPDrawListener of the content SDK (not served by any
 * registry): callbacks of the video feed widget; a listener overrides those it needs.
 */
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPDrawListener {
    public void onDPRefreshFinish() {
    }

    public void onDPVideoCompletion(Map<String, Object> map) {
    }

    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPPageChange(int position) {
    }

    public void onDPVideoOver(Map<String, Object> map) {
    }

    public void onDPClose() {
    }
}
