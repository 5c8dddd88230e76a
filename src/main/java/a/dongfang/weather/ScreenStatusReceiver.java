/*
 * Turns screen-on and screen-off broadcasts into a ScreenStatusEvent posted on the default
 * EventBus; register attaches a new receiver for just those two actions.
 */
package a.dongfang.weather;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.event.ScreenStatusEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStatusReceiver extends BroadcastReceiver {
    /**
     * One event object is reused: each broadcast resets mEventId to 0, updates mIsScreenOn and
     * posts the same instance again rather than a new one.
     */
    public ScreenStatusEvent mEvent = new ScreenStatusEvent();

    public static void register(Context context) {
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction("android.intent.action.SCREEN_ON");
        screenStatusIF.addAction("android.intent.action.SCREEN_OFF");
        context.registerReceiver(new ScreenStatusReceiver(), screenStatusIF);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mEvent.mEventId = 0;
        String action = intent.getAction();
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            this.mEvent.mIsScreenOn = false;
        } else if ("android.intent.action.SCREEN_ON".equals(action)) {
            this.mEvent.mIsScreenOn = true;
        }
        EventBus.getDefault().post(this.mEvent);
    }
}
