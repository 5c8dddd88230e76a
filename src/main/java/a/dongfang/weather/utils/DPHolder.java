package a.dongfang.weather.utils;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;

/**
 * Builds the content SDK's widgets: the video feed and the news tabs.
 */
public class DPHolder {
    public static DPHolder sInstance;

    public static DPHolder getInstance() {
        if (sInstance == null) {
            sInstance = new DPHolder();
        }
        return sInstance;
    }

    public IDPWidget buildDrawWidget(DPWidgetDrawParams params) {
        return DPSdk.factory().createDraw(params);
    }

    public IDPWidget buildNewsTabsWidget(DPWidgetNewsParams params) {
        return DPSdk.factory().createNewsTabs(params);
    }
}
