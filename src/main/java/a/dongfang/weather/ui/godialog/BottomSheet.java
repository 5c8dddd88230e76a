/*
 * Shows a bottom-anchored dialog that asks the user to confirm a city, with the city name
 * highlighted in the title. Builder holds the activity and city, and build attaches itself to a
 * new dialog. onCreate, which runs on first show, builds the view through init and pins the window
 * to the screen bottom. Button clicks close the dialog, confirm the city or open the add-location
 * page, and most exits post a PageEvent with id 3.
 */
package a.dongfang.weather.ui.godialog;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.event.PageEvent;
import a.dongfang.weather.function.location.ui.AddLocationFragment;
import a.dongfang.weather.statistics.Seq103OperationStatistic;
import a.dongfang.weather.ui.BaseFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * @ClassName BottomSheet
 */
public class BottomSheet extends Dialog implements View.OnClickListener {
    public Context mContext;
    public TextView mTxtLocationTitle;
    public Builder mBuilder;
    /**
     * Set to true only when the user picks the other-location button; nothing in this class resets
     * it.
     */
    public boolean mClickNotRight;

    public BottomSheet(Context context) {
        this(context, R.style.BottomSheet_Dialog);
    }

    public BottomSheet(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Runs from onCreate, so the builder and its city must be attached before the first show;
     * without a builder the title keeps its layout text and only the click listeners are wired.
     */
    private void init() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.weather_location_ask, null);
        if (mBuilder != null) {

            mTxtLocationTitle = view.findViewById(R.id.weather_location_title);
            String defaultCitySuggestTitle = mContext.getResources().getString(R.string.weather_location_accurate);
            // The upper-case placeholder is tried first; if the city did not get in and a
            // lower-case one exists, the string is reloaded and that one is replaced. Example: a
            // template "In XXX?" with city "Oslo" gives "In Oslo?", so start below is 3 and the
            // spans cover 3 to 7.
            String defaultTitle = defaultCitySuggestTitle.replace("XXX", mBuilder.mCity);
            if (!defaultTitle.contains(mBuilder.mCity) && defaultTitle.contains("xxx")) {
                defaultTitle = mContext.getResources().getString(R.string.weather_location_accurate);
                defaultTitle = defaultTitle.replace("xxx", mBuilder.mCity);
            }
            int start = defaultTitle.indexOf(mBuilder.mCity);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(defaultTitle);
            // Both spans cover exactly the city's characters, so the city must appear in the final
            // title.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2a2a2a")), start, start + mBuilder.mCity.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, start + mBuilder.mCity.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTxtLocationTitle.setText(spannableStringBuilder);
        }

        view.findViewById(R.id.weather_location_yeah).setOnClickListener(this);
        view.findViewById(R.id.weather_location_else).setOnClickListener(this);
        view.findViewById(R.id.img_close).setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void cancel() {
        super.cancel();
        PageEvent event = new PageEvent();
        event.mEventId = 3;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            BottomSheet.this.dismiss();
            PageEvent event = new PageEvent();
            event.mEventId = 3;
            EventBus.getDefault().post(event);
        } else if (id == R.id.weather_location_yeah) {
            PageEvent event = new PageEvent();
            event.mEventId = 3;
            EventBus.getDefault().post(event);
            BottomSheet.this.dismiss();
            Seq103OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                    "auto_get_gps_a000", "1");

        } else if (id == R.id.weather_location_else) {
            // Unlike the other two buttons, this path posts no PageEvent; it navigates only when a
            // top fragment is attached, and it always dismisses and records statistic value 2.
            mClickNotRight = true;
            BaseFragment topFrag = WeatherAppState.getTopFragment();
            if (topFrag != null && topFrag.isAttached()) {
                Bundle bundle = new Bundle();
                bundle.putString("entrance", "4");
                topFrag.switchFragment(AddLocationFragment.class, bundle, true);
            }
            BottomSheet.this.dismiss();
            Seq103OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                    "auto_get_gps_a000", "2");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Set after init so the dialog spans the full width, wraps its content height and sits at
        // the screen bottom.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    public static class Builder {

        public Activity mActivity;
        public String mCity;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public Builder cityName(String cityName) {
            this.mCity = cityName;
            return this;
        }

        /**
         * Uses the default BottomSheet_Dialog theme, and keeps the builder so onCreate can read
         * the city later.
         */
        public BottomSheet build() {
            BottomSheet dialog = new BottomSheet(mActivity);
            dialog.mBuilder = this;
            return dialog;
        }
    }
}
