/*
 * Shows the alert detail page. onCreate registers with the event bus, and the sticky
 * AlertBeanEvent stores its list in mAlertBeans on the main thread. onViewCreated then looks up
 * the title bar and the container, and bindViews turns every stored alert into one inflated row.
 * The registration lasts until onDestroy, and the back arrow hands control to the hosting
 * activity.
 */
package a.dongfang.weather.function.alert.ui;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import a.dongfang.weather.R;
import a.dongfang.weather.event.AlertBeanEvent;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.ui.ArrowIcon;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.utils.AlertUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 天气预警详情: every alert of the selected city, from the list delivered by a sticky
 * AlertBeanEvent.
 */
public class AlertFragment extends BaseFragment implements View.OnClickListener {

    public TextView mTitle;
    public ArrowIcon mBackBtn;
    public LinearLayout mAlertContainer;
    /**
     * Set only by alertBeanEvent and read once, when the view is created.
     */
    public ArrayList<AlertBean> mAlertBeans;

    @Override
    public int getContainerViewId() {
        return R.id.main_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists, so the sticky event fills mAlertBeans in time for
        // onViewCreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.weather_alert, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = (TextView) findViewById(R.id.title_text);
        mTitle.setText(R.string.title_weather_alert);
        mBackBtn = (ArrowIcon) findViewById(R.id.title_back);
        mBackBtn.setOnClickListener(this);
        mAlertContainer = (LinearLayout) findViewById(R.id.alert_container);
        // Rows are built once here, so a list arriving later is not shown until the view is
        // created again.
        bindViews(mAlertBeans);
    }

    private void bindViews(ArrayList<AlertBean> alertBeans) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (AlertBean alert : alertBeans) {
            // Passing the container as parent lets the row's layout params be read as LinearLayout
            // params, while false leaves the adding to addView below.
            View item = inflater.inflate(R.layout.weather_alert_item, mAlertContainer, false);
            TextView type = (TextView) item.findViewById(R.id.alert_type);
            type.setText(AlertUtils.INSTANCE.getAlertType(alert.getColor(), alert.getType()));
            AlertUtils.INSTANCE.setTextViewBackground(alert.getColor(), type);
            ((TextView) item.findViewById(R.id.alert_title)).setText(alert.getDescription().getLocalized());
            // Only the first area of each alert supplies the start time and the text shown.
            AlertBean.Area area = alert.getArea().get(0);
            // "yyyy-MM-dd'T'HH:mm" is shown as "yyyy-MM-dd HH:mm".
            ((TextView) item.findViewById(R.id.alert_time)).setText(area.getStartTime().replace('T', ' '));
            ((TextView) item.findViewById(R.id.alert_text)).setText(area.getText());
            ((TextView) item.findViewById(R.id.alert_source)).setText(alert.getSource());
            // Rows go in list order, after any rows already in the container.
            mAlertContainer.addView(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus keeps no reference to the destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void alertBeanEvent(AlertBeanEvent event) {
        // Sticky delivery hands over the latest posted list as soon as the fragment registers; a
        // later event only replaces this field and does not rebuild the rows.
        mAlertBeans = event.mAlertBeans;
    }

    @Override
    public boolean needCacheInMemory() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            // The back arrow goes through the activity's back handling.
            mActivity.onBackPressed();
        }
    }
}
