package a.dongfang.weather.utils;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.core.news.DPNewsListWidget;

import app.dp.ui.DpUiConfig;
import draw.ui.DrawFragment;

/**
 * Builds the content SDK's widgets: the video feed and the news tabs. Both read the feed from the
 * server named by the system property "feed.url.base"; without it they show their error view.
 */
public class DPHolder {
    public static DPHolder sInstance;

    public static DPHolder getInstance() {
        if (sInstance == null) {
            sInstance = new DPHolder();
        }
        return sInstance;
    }

    private void init() {
        DpUiConfig.sFeedUrl = System.getProperty("feed.url.base", "");
    }

    public IDPWidget buildDrawWidget(DPWidgetDrawParams params) {
        init();
        DrawFragment fragment = new DrawFragment();
        fragment.setDrawParams(params);
        return fragment;
    }

    public IDPWidget buildNewsTabsWidget(DPWidgetNewsParams params) {
        init();
        return new DPNewsListWidget(params);
    }
}
