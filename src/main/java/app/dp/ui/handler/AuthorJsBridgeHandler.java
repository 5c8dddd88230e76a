/*
 * Connects the author page's JavaScript bridge to DPAuthorActivity. Page calls either open the
 * small-video player or restyle the title bar. An "on_diggChange" result sends the current digg
 * state back to the page. Each branch reads what it needs through the activity's static accessors.
 */
package app.dp.ui.handler;

import app.core.jsbridge.JsCallHandler;
import app.core.jsbridge.JsRequest;
import app.dp.ui.core.js.JsParamsBuilder;
import app.dp.ui.core.util.ColorParser;
import app.dp.ui.core.util.DpLog;
import app.dp.ui.core.util.JsParamReader;
import app.dp.ui.core.util.TitleBarUtil;
import app.dp.ui.core.video.SmallVideoParamsParser;

import android.graphics.Color;

import com.bytedance.sdk.dp.act.DPAuthorActivity;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;

public class AuthorJsBridgeHandler implements JsCallHandler {
    private final DPAuthorActivity activity;

    public AuthorJsBridgeHandler(DPAuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsResult(final String action, final JsRequest request) {
      // Any other action is ignored. The reply reuses the action name as its callback id and tags
      // the item type as ies_video.
      if ("on_diggChange".equals(action)) {
        JsParamsBuilder params = JsParamsBuilder.create();
        params.put("group_id_str", String.valueOf(DPAuthorActivity.O0000Oo0(activity).getGroupId()));
        params.put("digg_count", DPAuthorActivity.O0000Oo0(activity).getDiggCount());
        // user_digg is 1 when already digged or when the group id is empty (0), otherwise 0.
        params.put("user_digg", DPAuthorActivity.O0000Oo0(activity).isDigged() || DPAuthorActivity.O0000Oo0(activity).getGroupId() == 0 ? 1 : 0);
        params.put("type", "ies_video");
        params.setCallbackId("on_diggChange");
        params.send(DPAuthorActivity.O000000o(activity));
      }
    }

    @Override
    public void onJsCall(String method, JsRequest request) {
      if ( "jumpToSmallVideo".equals(method)) {
        // Turns the page's params into player params and opens the draw player with two values
        // taken from the activity.
        DPDrawPlayActivity.O000000o(SmallVideoParamsParser.parse(request.params), DPAuthorActivity.O00000oo(activity), DPAuthorActivity.O0000O0o(activity));
      } else if("setTitleBar".equals(method)) {
        // A Throwable from any step is only logged, so title-bar changes made before the failure
        // stay applied.
        try {
          String fontColor = JsParamReader.read(request.params, "fontColor", "#191919");
          String bgColor = JsParamReader.read(request.params, "bgColor", "#ffffff");
          int fontColorInt = ColorParser.parse(fontColor);
          int bgColorInt = ColorParser.parse(bgColor);
          if (DPAuthorActivity.O0000OOo(activity) != null) {
            DPAuthorActivity.O0000OOo(activity).setLineColor(fontColorInt);
          }
          TitleBarUtil.setBackgroundColor(activity, bgColorInt);

          // Weighted brightness whose weights sum to 1. The default #ffffff gives 255, which is at
          // least 192, so dark text is used. A #191919 background gives 25, so light text is used.
          boolean isLight = ( (Color.red(bgColorInt) * 0.299F + Color.green(bgColorInt) * 0.587 + Color.blue(bgColorInt) * 0.114F) >= 192 );
          if (isLight) {
            TitleBarUtil.setDarkTextMode(activity);
          } else {
            TitleBarUtil.setLightTextMode(activity);
          }
        } catch (Throwable e){
          DpLog.log("DPAuthorActivity","set title bar error: ", e);
        }
      }

    }
  }
