/*
 * Broadcast receiver addressed explicitly by class: newIntent builds the explicit intent carrying
 * an integer source code under the "from" key, and onReceive reads that code back, with -1 when
 * absent.
 */
package a.dongfang.weather.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WidgetReceiver extends BroadcastReceiver {

    public static final String ACTION = "a.dongfang.weather.widget";
    public static final String FROM = "from";

    public static Intent newIntent(Context context, int from) {
        Intent intent = new Intent(context, WidgetReceiver.class);
        intent.putExtra(FROM, from);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null){
            return;
        }
        intent.getIntExtra(FROM, -1);
    }

}
