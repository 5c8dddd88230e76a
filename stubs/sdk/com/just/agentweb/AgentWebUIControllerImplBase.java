/*
 * Stand-in for AgentWeb's UI controller (com.just.agentweb), which no registry serves: told when
 * the main page fails to load.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWebUIControllerImplBase {

    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
