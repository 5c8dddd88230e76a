/*
 * Answers JavaScript bridge calls about layout, height, tracking and theme. getArticleFoldHeight
 * derives a fold height from the screen and the two extra views and replies with it in dp.
 * syncTotalHeight stores the page's total height in the fragment. trackEvent forwards a page event
 * and its params as a TrackEvent, and adds article identifiers for click_detail. getDynamicConfig
 * replies with the expand button colors from SettingsManager. Replies go back through the
 * fragment's JS bridge under the request's callback id.
 */
package app.newsdetail.text;

import android.text.TextUtils;

import app.core.jsbridge.JsCallHandler;
import app.core.jsbridge.JsRequest;
import app.core.settings.SettingsManager;
import app.core.track.TrackEvent;
import app.dp.ui.core.js.JsParamsBuilder;
import app.dp.ui.core.util.ColorParser;
import app.dp.ui.core.util.JsParamReader;

import java.util.Iterator;

import org.json.JSONObject;

public class JsMessageHandler implements JsCallHandler {

  public final NewsDetailTextFragment fragment;

  public JsMessageHandler(NewsDetailTextFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onJsResult(String event, JsRequest request) {

  }

  @Override
  public void onJsCall(String event, JsRequest request) {
    if ("getArticleFoldHeight".equals(event)) {
      // When the request wants no callback, nothing is computed or sent.
      if (request == null || !request.needsCallback()) {
        return;
      }
      // Starts from two screen heights, minus the status bar, 48dp and 85dp. If dpToPx multiplies
      // by a density of 3, a 2000px screen with a 60px status bar gives 4000 - 60 - 144 - 255 =
      // 3541px.
      int contentHeight = ColorParser.getScreenHeight(fragment.getHostContext()) * 2 - ColorParser.getStatusBarHeight(fragment.getHostContext())
          - ColorParser.dpToPx(48.0F) - ColorParser.dpToPx(85.0F);
      int defaultH = ColorParser.dpToPx(200.0F);
      // Views not taller than 30dp are counted with the default height
      contentHeight -= NewsDetailTextFragment.getFirstExtraView(fragment).getMeasuredHeight() > ColorParser.dpToPx(30.0F)
          ? NewsDetailTextFragment.getFirstExtraView(fragment).getMeasuredHeight() : defaultH;
      // The same rule applies to the second view. At density 3, a 60px view is not taller than
      // 90px, so 600px (200dp) is subtracted instead.
      contentHeight -= NewsDetailTextFragment.getSecondExtraView(fragment).getMeasuredHeight() > ColorParser.dpToPx(30.0F)
          ? NewsDetailTextFragment.getSecondExtraView(fragment).getMeasuredHeight() : defaultH;
      final int height = contentHeight;
      // Fills the fragment's shared visible rect with the web view's visible part before the
      // layout update is posted.
      NewsDetailTextFragment.getNewsWebView(fragment).getLocalVisibleRect(NewsDetailTextFragment.getVisibleRect(fragment));
      NewsDetailTextFragment.postLayoutUpdate(fragment, 50L);
      JsParamsBuilder builder = JsParamsBuilder.create();
      builder.setCallbackId(request.callbackId);
      // The height is computed in pixels and sent back in dp.
      builder.put("height", Integer.valueOf(ColorParser.pxToDp(height)));
      builder.send(NewsDetailTextFragment.getJsBridge(fragment));
    } else if ("syncTotalHeight".equals(event)) {
      try {
        // A missing totalHeight stores 0. Any throwable, such as from null params, is swallowed,
        // so the stored height stays unchanged.
        NewsDetailTextFragment.setTotalHeight(fragment, request.params.optInt("totalHeight", 0));
      } catch (Throwable ignore) {
      }
    } else if ("trackEvent".equals(event)) {
      if (request.params != null) {
        String e = request.params.optString("event");
        // For click_detail, the fragment is told first, and the event is then tracked below with
        // extra fields.
        if ("click_detail".equals(e)) {
          NewsDetailTextFragment.onDetailClicked(fragment);
        }
        if (!TextUtils.isEmpty(e)) {
          // Every key of the optional params object is copied into the event unchanged.
          JSONObject params = JsParamReader.optJSONObject(request.params, "params");
          TrackEvent track = TrackEvent.create(NewsDetailTextFragment.getDetailParams(fragment).category, e);
          if (params != null && params.length() > 0) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
              String key = keys.next();
              Object value = params.opt(key);
              track.put(key, value);
            }
          }
          if ("click_detail".equals(e)) {
            // Adds group, item and source ids and the entry point from the detail config.
            // category_name is added only when it is non-empty, and from_gid only when fromRelated
            // is set.
            track.put("group_id", NewsDetailTextFragment.getDetailParams(fragment).feed.getGroupId());
            track.put("item_id", NewsDetailTextFragment.getDetailParams(fragment).feed.getItemId());
            track.put("group_source", NewsDetailTextFragment.getDetailParams(fragment).feed.getGroupSource());
            track.putString("enter_from", NewsDetailTextFragment.getDetailConfig(fragment).getEnterFrom());
            if (!TextUtils.isEmpty(NewsDetailTextFragment.getDetailParams(fragment).category)) {
              track.putString("category_name", NewsDetailTextFragment.getDetailParams(fragment).category);
            }
            if (NewsDetailTextFragment.getDetailParams(fragment).fromRelated) {
              track.put("from_gid", NewsDetailTextFragment.getDetailParams(fragment).fromGroupId);
            }
          }
          track.send();
        }
      }
    } else if ("getDynamicConfig".equals(event)) {
      // Any failure while building or sending the config is swallowed, and the page then gets no
      // reply.
      try {
        JSONObject expandBtn = JsParamReader.newObject();
        // The reply nests theme, then expandBtn, which holds bgColor and fontColor.
        JsParamReader.put(expandBtn, "bgColor", SettingsManager.getInstance().getExpandBgColor());
        JsParamReader.put(expandBtn, "fontColor", SettingsManager.getInstance().getExpandFontColor());
        JSONObject theme = JsParamReader.newObject();
        JsParamReader.put(theme, "expandBtn", expandBtn);
        JsParamsBuilder builder = JsParamsBuilder.create();
        builder.setCallbackId(request.callbackId);
        builder.put("theme", theme);
        builder.send(NewsDetailTextFragment.getJsBridge(fragment));
      } catch (Throwable ignore) {
      }
    }
  }
}
