/*
 * A guide dialog that inflates its layout in onCreate, loads a bundled guide drawable into its
 * image view through Glide, logs a usage event, and closes when the got-it area is tapped.
 */
package a.dongfang.weather.function.customize.ui;

import com.bumptech.glide.Glide;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.statistics.Seq101OperationStatistic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AddWidgetGuideDialog extends Dialog implements View.OnClickListener {
    
    public ImageView mImageView;
    public FrameLayout mGotIt;


    public AddWidgetGuideDialog(Context context) {
        // Uses the CustomProgressDialog style by default, so callers only need to pass a context.
        this(context, R.style.CustomProgressDialog);
    }

    public AddWidgetGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void onClick(View v) {
        // Only mGotIt is registered with this listener, so taps from any other view are ignored.
        if (v.equals(mGotIt)) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_customize_dialog);
        mImageView = (ImageView) findViewById(R.id.weather_customize_dialog_iv);
        mGotIt = (FrameLayout) findViewById(R.id.weather_customize_gotit);
        mGotIt.setOnClickListener(this);

        Glide.with(WeatherAppState.getContext()).asDrawable().load(Integer.valueOf(R.drawable.guide))
                .into(mImageView);
        // Dialog.onCreate runs on the first show only, so this event is logged once per dialog
        // instance and not on every reopening.
        Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "add_widget_popup");
    }
}
