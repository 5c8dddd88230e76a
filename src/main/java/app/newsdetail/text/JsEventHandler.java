/*
 * Handles calls from the page's JavaScript bridge. A jumpToPage call whose pageName is replyDetail
 * opens a ReplyDetailFragment built from the detail feed and category, the given URL and the reply
 * count. It is shown animated in the detail text container, with a ReplyDetailCallback watching
 * its visibility. A refreshWebviewHeight call posts a layout update with delay 50, and results are
 * ignored.
 */
package app.newsdetail.text;

import com.bytedance.sdk.dp.R;

import app.core.jsbridge.JsCallHandler;
import app.core.jsbridge.JsRequest;
import app.core.reply.ReplyDetailFragment;

import org.json.JSONObject;

public class JsEventHandler implements JsCallHandler {

  public final NewsDetailTextFragment fragment;

  public JsEventHandler(NewsDetailTextFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onJsResult(String event, JsRequest request) {

  }

  @Override
  public void onJsCall(String event, JsRequest request) {
    if ("jumpToPage".equals(event)) {
      JSONObject pageMeta = request.params;
      String page = pageMeta.optString("pageName");
      if ("replyDetail".equals(page)) {
        String url = pageMeta.optString("url");
        // replyCount comes from a pageMeta object nested inside the params, and optInt gives 0
        // when that key is absent.
        int replyCount = pageMeta.optJSONObject("pageMeta").optInt("replyCount");
        ReplyDetailFragment builder = ReplyDetailFragment.newInstance(fragment.getHostMode(), NewsDetailTextFragment.getDetailParams(fragment).feed,
            NewsDetailTextFragment.getDetailParams(fragment).category, url, replyCount);
        builder.setAnimated(true);
        builder.setVisibilityListener(new ReplyDetailCallback(this));
        builder.show(NewsDetailTextFragment.getOuterFragment(fragment), NewsDetailTextFragment.getOuterSupportFragment(fragment), R.id.ttdp_detail_text_container);
      }
    } else if ("refreshWebviewHeight".equals(event)) {
      NewsDetailTextFragment.postLayoutUpdate(fragment, 50L);
    }
  }

}
