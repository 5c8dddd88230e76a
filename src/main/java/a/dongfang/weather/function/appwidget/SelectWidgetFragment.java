package a.dongfang.weather.function.appwidget;

import a.dongfang.weather.R;
import a.dongfang.weather.ui.ArrowIcon;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.utils.AppWidgetUtil;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * "Add widget" page of the side bar: a preview of the home-screen widget and a button that asks
 * the launcher to pin it. Launchers before Android 8 can't be asked, so there the page tells how to
 * add it by hand.
 */
public class SelectWidgetFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getContainerViewId() {
        return R.id.main_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_widget_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.title_add_widget);
        ((ArrowIcon) findViewById(R.id.title_back)).setOnClickListener(this);
        TextView add = (TextView) findViewById(R.id.widget_add);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            add.setOnClickListener(this);
        } else {
            add.setText(R.string.widget_add_by_launcher);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            mActivity.onBackPressed();
        } else if (v.getId() == R.id.widget_add) {
            AppWidgetUtil.pinWidget(AppWidgetUtil.REQ_FROM_SETTING);
        }
    }

    @Override
    public boolean needCacheInMemory() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
