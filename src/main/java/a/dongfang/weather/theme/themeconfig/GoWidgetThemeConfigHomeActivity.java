/*
 * Builds the theme setup screen for a widget from the launching Intent. initFragments first sets
 * up the store singleton and the title bar, then queues fragments on the transaction it is given.
 * A widget preview is queued only when a WidgetDataBean extra is present, and the online theme
 * list is always queued below it. The title's back button ends the activity through onClick.
 */
package a.dongfang.weather.theme.themeconfig;

import android.support.v4.app.FragmentTransaction;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.fragment.BaseThemeFragmentActivity;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;
import a.dongfang.weather.theme.themestore.TitleLayoutHolder;
import a.dongfang.weather.widgets.WidgetDataBean;
import a.dongfang.weather.widgets.gowidget.GoWidgetDataBean;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.view.View;

/**
 * Theme setup of a widget: a live preview of the widget (when the caller passes its
 * WidgetDataBean and provider info as "widgetDataBean" and "widgetInfoBean") over the store's
 * themes for the widget type ("widget_type").
 */
public class GoWidgetThemeConfigHomeActivity extends BaseThemeFragmentActivity implements View.OnClickListener {

    public static final String EXTRA_KEY_WIDGET_DATA = "widgetDataBean";
    public static final String EXTRA_KEY_WIDGET_INFO = "widgetInfoBean";

    /**
     * Told when a full-screen ad has been closed.
     */
    public interface IFullAdLoadFinish {
        void close();
    }

    public TitleLayoutHolder mTitleLayoutHolder;

    @Override
    public int getContentViewId() {
        return R.layout.go_widget_theme_config_act;
    }

    @Override
    public void initFragments(FragmentTransaction transaction) {
        // Runs before any fragment is created, so that both fragments find the store singleton
        // ready.
        ThemeStoreManager.initSingleton();
        mTitleLayoutHolder = new TitleLayoutHolder(this, findViewById(R.id.title_layout));
        mTitleLayoutHolder.mTitle.setText(R.string.theme_config_title);
        // The activity handles this click itself; onClick matches the view by identity.
        mTitleLayoutHolder.mBack.setOnClickListener(this);

        Intent intent = getIntent();
        WidgetDataBean widgetDataBean = intent.getParcelableExtra(EXTRA_KEY_WIDGET_DATA);
        // Without the data extra there is no preview, and only the theme list fills the screen.
        if (widgetDataBean != null) {
            WidgetPreviewFragment previewFragment = new WidgetPreviewFragment();
            previewFragment.onNew(this);
            previewFragment.setWidgetDataBean(widgetDataBean);
            // When the info extra is missing, getParcelableExtra gives null and the fragment gets
            // null.
            previewFragment.setAppWidgetInfo((AppWidgetProviderInfo) intent.getParcelableExtra(EXTRA_KEY_WIDGET_INFO));
            // The preview is told whether it shows a GoWidget from the runtime class of the bean,
            // not from a separate extra.
            previewFragment.setIsGoWidget(widgetDataBean instanceof GoWidgetDataBean);
            transaction.add(R.id.widget_preview_container, previewFragment);
        }
        // Widget type 1 is used when the Intent carries no widget type.
        transaction.add(R.id.theme_config_list_container, ThemeListOnlineThemeFragment.newInstance(this,
                intent.getIntExtra(ThemeListOnlineThemeFragment.ARG_KEY_WIDGET_TYPE, 1)));
    }

    @Override
    public void onClick(View v) {
        if (v == mTitleLayoutHolder.mBack) {
            finish();
        }
    }
}
