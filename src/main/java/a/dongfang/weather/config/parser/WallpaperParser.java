/*
 * Reads the wallpaper section into WallpaperConfig. A "wallpaper_daemon" value of 1 in the first
 * element of array "i" is stored as true. Empty input, a missing or empty "i" array or any JSON
 * error stores the default of false.
 */
package a.dongfang.weather.config.parser;

import sdk.prefs.proxy.core.ConfigProxy;

import a.dongfang.weather.config.IConfigParser;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperParser implements IConfigParser {

    public static final String TAG = "WallpaperParser";

    public WallpaperConfig mConfig = ConfigProxy.create(WallpaperConfig.class);

    @Override
    public void parse(String contentValue) {
        if (TextUtils.isEmpty(contentValue)) {
            saveDefault();
            return;
        }
        try {
            // Logs the raw section at error level on every parse, before any JSON is read.
            Log.e(TAG, "parse: " + contentValue);
            JSONObject jsonObject = new JSONObject(contentValue);
            JSONArray jsonArray = jsonObject.getJSONArray("i");
            //只取数组的第一位元素
            JSONObject array = jsonArray.getJSONObject(0);
            // The flag comes from the "wallpaper_daemon" member rather than "switch", and a
            // missing member reads as 0, which stores false.
            int status = array.optInt(WallpaperConfig.WALLPAPER_DAEMON, 0);
            mConfig.setWallpaperDaemon(status == 1);
        } catch (Exception e) {
            e.printStackTrace();
            saveDefault();
        }
    }

    @Override
    public void saveDefault() {
        mConfig.setWallpaperDaemon(WallpaperConfig.DEF_ACTIVE);
    }
}
