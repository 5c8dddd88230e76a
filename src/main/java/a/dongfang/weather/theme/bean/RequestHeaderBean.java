/*
 * Builds the JSON header object sent with store requests from the caller's protocol values and
 * from the device's package, version, locale, region and SDK level.
 */
package a.dongfang.weather.theme.bean;

import app.base.util.common.RegionUtil;

import a.dongfang.weather.utils.AppUtils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "phead" header every store request carries: who asks and in which language and country.
 */
public class RequestHeaderBean {

    public static JSONObject createHttpHeader(Context context, String protocolVersion, int clientId, int official,
            String advertisingId) throws JSONException {
        JSONObject phead = new JSONObject();
        phead.put("pversion", protocolVersion);
        phead.put("cid", clientId);
        phead.put("pkgname", context.getPackageName());
        phead.put("cversion", AppUtils.getVersionCode(context));
        // Read on each call, so a header built after a locale change carries the new language
        // code, such as "en".
        phead.put("lang", Locale.getDefault().getLanguage());
        phead.put("local", RegionUtil.getLocal(context));
        phead.put("sdk", Build.VERSION.SDK_INT);
        phead.put("official", official);
        phead.put("aid", advertisingId);
        return phead;
    }
}
