/*
 * Hosts the first guide page: it inflates its layout into itself, hides the guide_1_last view when
 * no map is available, and on each layout pass moves the up-arrow image so it points at the
 * forecast text.
 */
package a.dongfang.weather.function.guide;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherEnv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuideViewOne extends FrameLayout implements View.OnClickListener {

    public ImageView mUpImg;
    public Context mContext;
    public boolean mIsMapAvailable;
    public TextView mForecast;

    public GuideViewOne(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * Only this constructor, and the one-argument one through it, inflates the layout and reads
     * the map flag that onFinishInflate checks.
     */
    public GuideViewOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mIsMapAvailable = WeatherEnv.sIsMapAvailable;
        LayoutInflater.from(mContext).inflate(R.layout.weather_guide_one, this, true);
    }

    public GuideViewOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mForecast = (TextView) findViewById(R.id.weather_guide_forecast);
        mUpImg = (ImageView) findViewById(R.id.guide_img_1);
        if (!mIsMapAvailable) {
            View guide1last = findViewById(R.id.guide_1_last);
            guide1last.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Puts the arrow's center 5 dp left of the forecast text's left edge; with forecast left
        // 300 px, arrow width 40 px and dpToPx(5.0f) as 10 px, leftMargin = 300 - 20 - 10 = 270.
        // The cast requires the arrow's parent to be a LinearLayout.
        int width = mForecast.getLeft();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mUpImg.getLayoutParams();
        layoutParams.leftMargin = width - mUpImg.getMeasuredWidth() / 2 - ScreenSize.dpToPx(5.0f);
        mUpImg.setLayoutParams(layoutParams);
    }
}
