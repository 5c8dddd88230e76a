package app.base.util.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The user's country, sent to the theme store and used to pick its host.
 */
public class RegionUtil {

    /**
     * @return the upper-case country code of the SIM card, or of the system locale when there is
     * no SIM
     */
    public static String getLocal(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.US);
    }

    public static boolean isChina(Context context) {
        return "CN".equals(getLocal(context));
    }
}
