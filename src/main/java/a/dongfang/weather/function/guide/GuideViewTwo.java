/*
 * Hosts the second guide page: it inflates its layout into itself, hides guide_2_last when no map
 * is available, and on each layout pass shifts the up-arrow image toward the center of the
 * customize text.
 */
package a.dongfang.weather.function.guide;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherEnv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class GuideViewTwo extends FrameLayout implements View.OnClickListener {

    public boolean mRequestLayout = false;
    public ImageView mUp2;
    public Context mContext;
    public TextView mTextView;
    public boolean mIsMapAvailable;

    public GuideViewTwo(Context context) {
        super(context);
    }

    public GuideViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The map flag is set here, before inflation, so onFinishInflate can read it.
        mIsMapAvailable = WeatherEnv.sIsMapAvailable;
        LayoutInflater.from(mContext).inflate(R.layout.weather_guide_two, this, true);
    }

    public GuideViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mUp2 = (ImageView) findViewById(R.id.guide_up2);
        mTextView = (TextView) findViewById(R.id.guide_customize);
        if (!mIsMapAvailable) {
            View guide2last = findViewById(R.id.guide_2_last);
            guide2last.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses translationX instead of margins, so no new layout is needed, and the shift is added
        // to the arrow's laid-out position. Example: text left 100 px, text width 80 px, arrow
        // width 30 px gives 100 + 40 - 15 = 125 px.
        int center = mTextView.getLeft() + mTextView.getMeasuredWidth() / 2
                - mUp2.getMeasuredWidth() / 2;
        mUp2.setTranslationX(center);
    }

}
