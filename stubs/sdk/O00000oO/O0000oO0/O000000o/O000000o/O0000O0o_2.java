package O00000oO.O0000oO0.O000000o.O000000o;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the APK channel reader SDK (not served on Maven Central). The real reader takes the
 * channel entries from a block stamped into the APK; this build stamps none, so the entries come
 * from the application's manifest meta-data instead.
 */
public class O0000O0o_2 {

    /**
     * Returns the channel info, or null when the application declares no meta-data.
     */
    public static O00000Oo_2 O00000Oo(Context context) {
        Bundle metaData;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (metaData == null) {
            return null;
        }
        Map<String, String> extra = new HashMap<>();
        for (String key : metaData.keySet()) {
            Object value = metaData.get(key);
            if (value != null) {
                extra.put(key, String.valueOf(value));
            }
        }
        return new O00000Oo_2(extra);
    }
}
