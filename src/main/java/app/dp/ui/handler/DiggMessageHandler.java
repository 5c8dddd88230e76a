/*
 * Relays bus events to the author page as an "on_diggChange" JavaScript callback, using the same
 * keys AuthorJsBridgeHandler sends. Events that are not ItemOptions are ignored.
 */
package app.dp.ui.handler;

import app.feed.bus.BusEvent;
import app.feed.bus.BusSubscriber;
import app.feed.model.ItemOptions;
import app.dp.ui.core.js.JsParamsBuilder;

import com.bytedance.sdk.dp.act.DPAuthorActivity;

// 点赞数变化的消息
public class DiggMessageHandler implements BusSubscriber {

      private final DPAuthorActivity activity;

      public DiggMessageHandler(DPAuthorActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onEvent(BusEvent event) {
        if (event instanceof ItemOptions) {
          ItemOptions option = (ItemOptions) event;

          JsParamsBuilder params = JsParamsBuilder.create();
          // The three values come from getDuration, getPosition and isVisible, with user_digg sent
          // as 1 or 0.
          params.put("group_id_str", String.valueOf(option.getDuration()));
          params.put("digg_count", option.getPosition());
          params.put("user_digg", option.isVisible() ? 1 : 0);
          params.put("type", "ies_video");
          params.setCallbackId("on_diggChange");
          params.send(DPAuthorActivity.O000000o(activity));
        }
      }
    }
