/*
 * Shows the current-location row in the add-city list and reacts to the locating result. The
 * presenter's result reaches afterRequestCurrentLocation, which either shows the place and
 * installs the success click listener or shows a failure tip and installs the retry listener.
 * Confirming the located place marks it selected and sends MSG_FINISH_ACTIVITY_FROM_MENU through
 * the shared handler so the add-location screen closes. The progress bar starts visible only when
 * a network connection exists.
 */
package a.dongfang.weather.function.location.ui;

import common.base.util.device.NetworkUtils;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.location.presenter.LocationPresenter;
import a.dongfang.weather.pref.WeatherPreference;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class CurrentLocationViewHolder extends ViewHolder {
    public static final String TAG = "CurrentLocationViewHold";

    public TextView mCurrentLocationLabel;
    public View mCurrentLocationLabelLayout;
    public View mProgressBar;
    /**
     * Set only on success; addCity sends it as the message object.
     */
    public LocationBean mLocationBean;
    public Toast mTipsToast;
    public final Handler mMessenger;
    public Activity mAct;
    /**
     * Starts from the preference value and is cleared after the first tap on a located place, so
     * later taps on the same holder do nothing.
     */
    public boolean mNeedShowFollowLocation;
    public LocationPresenter mLocationPresenter;

    /**
     * the listeners for this locations
     */
    public View.OnClickListener mClickListenerForSuccess = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog's close callback runs whether or not the user confirms, and only then
            // selects the auto location and sends the close message.
            if (mNeedShowFollowLocation) {
                mNeedShowFollowLocation = false;
                TipsDialog dialog = new TipsDialog(mAct, TipsDialog.Style.BLUE_STYLE);
                dialog.setTitleText(R.string.add_city_notice_title);
                dialog.setMessageText(R.string.add_city_notice_follow_location);
                dialog.setOnCloseListener(new TipsDialog.OnCloseListener() {
                    @Override
                    public void onClose(boolean ok) {
                        LocationManager.getInstance().selectLocation(LocationManager.getInstance()
                                .getAutoLocationBean());
                        addCity();
                    }
                });
                dialog.showDialog();
                // Stored before the dialog is answered, together with adding the located place as
                // a location.
                WeatherPreference.getPreference().putBoolean(
                        "delete_auto_location", false).apply();
                LocationManager.getInstance().addLocationAfterLocationSuccess();
            }
        }
    };
    public View.OnClickListener mClickListenerForFail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a network the failure tip is shown again and no request is made.
            if (!NetworkUtils.isNetworkConnected(WeatherAppState.getContext())) {
                onRequestLocationFailed();
            } else {
                // The listener is removed while locating so repeated taps can't start another
                // request; the success or failure handler installs a new one.
                mCurrentLocationLabelLayout.setOnClickListener(null);
                mProgressBar.setVisibility(View.VISIBLE);
                mCurrentLocationLabel.setText(R.string.add_city_locating);
                mLocationPresenter.requestCurrentLocation();
            }
        }
    };

    public CurrentLocationViewHolder(Activity act, ViewGroup container, Handler handler,
            LocationPresenter presenter) {
        // The handler is the add-location fragment's ActionHandler, which receives the close
        // message.
        mMessenger = handler;
        mAct = act;
        mContext = WeatherAppState.getContext();

        mRootView = View.inflate(container.getContext(),
                R.layout.location_search_city_current_city_layout, null);

        mCurrentLocationLabel = (TextView) findViewById(R.id.current_location_label);
        mCurrentLocationLabelLayout = findViewById(R.id.current_location_label_layout);
        mProgressBar = findViewById(R.id.progress_bar);
        mLocationPresenter = presenter;
        WeatherPreference mWeatherPreference = WeatherPreference.getPreference();
        mNeedShowFollowLocation = mWeatherPreference.getBoolean(
                "key_need_show_follow_location_notice", true);
        // Without a network the spinner stays hidden, as no location request can succeed.
        if (NetworkUtils.isNetworkConnected(WeatherAppState.getContext())) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void addCity() {
        Message msg = Message.obtain();
        msg.what = AddLocationFragment.MSG_FINISH_ACTIVITY_FROM_MENU;
        msg.obj = mLocationBean;
        mMessenger.sendMessage(msg);
    }

    private void onRequestLocationFailed() {
        String tip = mContext.getString(R.string.add_city_gps_server_no);
        // The previous tip is cancelled so quick repeated failures don't queue several toasts.
        if (mTipsToast != null) {
            mTipsToast.cancel();
        }
        mTipsToast = Toast.makeText(WeatherAppState.getContext(), tip, Toast.LENGTH_SHORT);
        mTipsToast.show();

        mCurrentLocationLabel.setText(R.string.add_city_locate_failed_tip);

        mProgressBar.setVisibility(View.GONE);
        mCurrentLocationLabelLayout.setOnClickListener(mClickListenerForFail);
    }

    private void onRequestLocationSucceed(LocationBean bean) {
        mLocationBean = bean;

        // Built as "name, state, (country)", for example "Paris, Ile-de-France, (France)".
        String currentLocation = mLocationBean.getLocalizedName()
                + ", " + mLocationBean.getStateName() + ", (" + mLocationBean.getCountryName() + ")";
        mCurrentLocationLabel.setText(currentLocation);

        mProgressBar.setVisibility(View.GONE);
        mCurrentLocationLabelLayout.setOnClickListener(mClickListenerForSuccess);
    }

    /**
     * A null result is treated as a failed locate.
     */
    public void afterRequestCurrentLocation(LocationBean result) {
        if (result != null) {
            onRequestLocationSucceed(result);
        } else {
            onRequestLocationFailed();
        }
    }
}
