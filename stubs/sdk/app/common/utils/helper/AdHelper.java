/*
 * Stand-in for the ad SDK's loader that the update pop-up calls (an ad service that can't be had
 * here). Loading an ad does nothing, so no ad is ever shown.
 */
package app.common.utils.helper;

import android.content.Context;

public class AdHelper {

    public static void loadAd(Context context) {
    }
}
