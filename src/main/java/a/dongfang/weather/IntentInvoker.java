package a.dongfang.weather;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities without letting a missing or refused target crash the caller.
 */
public class IntentInvoker {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity. Returns false when the
     * activity could not be started.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /**
     * The code is the caller's tag; it does not change how the activity is started.
     */
    public static boolean startActivity(Context context, Intent intent, int code) {
        return startActivity(context, intent);
    }
}
