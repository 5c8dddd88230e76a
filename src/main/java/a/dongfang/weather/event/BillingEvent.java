/*
 * Event holding an activity result's request code, result code and Intent data.
 */
package a.dongfang.weather.event;

import android.content.Intent;

public class BillingEvent extends BaseEvent {
    public static final int ACT_FOR_RESULT = 0;

    public int mRequestCode;
    public int mResultCode;
    public Intent mData;
}
