/*
 * Stand-in for the settings of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served). The SDK's settings server does not exist here, so its defaults apply: the colours of
 * the article page's "expand" button, from the SDK's resources.
 */
package app.core.settings;

import com.bytedance.sdk.dp.R;

import dpsdk.internal.dp.impl.core.global.AppContext;

public class SettingsManager {

    public static SettingsManager sInstance;

    public static synchronized SettingsManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsManager();
        }
        return sInstance;
    }

    public String getExpandBgColor() {
        return AppContext.get().getString(R.string.ttdp_expand_bg_color);
    }

    public String getExpandFontColor() {
        return AppContext.get().getString(R.string.ttdp_expand_font_color);
    }
}
