/*
 * Stand-in for the analytics event of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served). The SDK's analytics service does not exist here: send() writes the event to the log.
 */
package app.core.track;

import org.json.JSONException;
import org.json.JSONObject;

import app.dp.ui.core.util.DpLog;

public class TrackEvent {

    public final String mCategory;
    public final String mEvent;
    public final JSONObject mParams = new JSONObject();

    public TrackEvent(String category, String event) {
        mCategory = category;
        mEvent = event;
    }

    public static TrackEvent create(String category, String event) {
        return new TrackEvent(category, event);
    }

    public TrackEvent put(String key, Object value) {
        try {
            mParams.put(key, value);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return this;
    }

    public TrackEvent putString(String key, String value) {
        return put(key, value);
    }

    public void send() {
        DpLog.log("DPTrack", mCategory + " " + mEvent + " " + mParams);
    }
}
