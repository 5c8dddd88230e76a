/*
 * Lock-screen guide dialog with an enable button and a later button. Enabling turns the lock
 * switch on, sets the preference flag that GuideAlgorithm.hasSetBefore reads, and sends two
 * statistics events; later only reports a cancel event. show() reports display events each time it
 * is called. The back key and taps outside are ignored, so the dialog stays open until a button
 * calls dismiss().
 */
package a.dongfang.weather.function.lockguide;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.lockscreen.module.WeatherEXLockerAPI;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.statistics.Seq101OperationStatistic;
import a.dongfang.weather.statistics.Seq103OperationStatistic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LockGuideDialog extends Dialog implements android.view.View.OnClickListener {
    public Context mContext;

    public LockGuideDialog(Context context) {
        // Uses the custom_dialog theme resource.
        this(context, R.style.custom_dialog);
    }

    public LockGuideDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;

        // initView runs inside the constructor, so the layout and listeners exist before show is
        // called.
        initView();
    }

    //初始化view
    private void initView() {
        // Inflated with a null parent, so the wrap-content size comes from the LayoutParams passed
        // to setContentView.
        View v = getLayoutInflater().inflate(R.layout.dialog_lockguide, null);
        this.setContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setCanceledOnTouchOutside(false);
        v.findViewById(R.id.dialog_lockguide_later).setOnClickListener(this);
        v.findViewById(R.id.dialog_lockguide_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_lockguide_ok:
                WeatherEXLockerAPI.setLockSwitch(1);
                WeatherPreference preference = WeatherPreference.getPreference();
                if (preference != null) {
                    // Recording that the user chose a lock setting makes hasSetBefore return true
                    // on later checks.
                    preference.putBoolean("com.jiubang.weatherEX.custom_setting", true);
                    preference.commit();
                }
                //点击立即开启：
                Seq103OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "f000_nature_ok", "");
                // The current show count from GuideAlgorithm.getShowNum is sent as text, and the
                // final "1" is where LockGuideDialog2 sends "2".
                Seq101OperationStatistic.uploadStatistic(mContext, "weatherlock_popup_open", "", GuideAlgorithm.getShowNum() + "", "1");
                dismiss();
                break;
            case R.id.dialog_lockguide_later:
                Seq103OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "f000_nature_canel", "");
                dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽back键
    }

    @Override
    public void show() {
        // super.show() goes first, so the display events are sent only after the dialog has been
        // shown.
        super.show();
        Seq103OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "f000_nature", "");
        Seq101OperationStatistic.uploadStatistic(mContext, "weatherlock_popup_show", "", GuideAlgorithm.getShowNum() + "", "1");
    }
}
