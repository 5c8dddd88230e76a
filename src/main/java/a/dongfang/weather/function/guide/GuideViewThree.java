/*
 * Hosts the third guide page, inflating its layout into itself and, after each layout pass,
 * setting the up-arrow's left margin so the arrow is centered under the radar text.
 */
package a.dongfang.weather.function.guide;

import a.dongfang.weather.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuideViewThree extends FrameLayout {

    public ImageView mUp3;
    public TextView mRadar;
    public Context mContext;

    public GuideViewThree(Context context) {
        super(context);
    }

    public GuideViewThree(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Only this constructor inflates the layout that onFinishInflate and onLayout look up.
        LayoutInflater.from(mContext).inflate(R.layout.weather_guide_three, this);
    }

    public GuideViewThree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mUp3 = (ImageView) findViewById(R.id.guide_up3);
        mRadar = (TextView) findViewById(R.id.guide_radar);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = mRadar.getLeft();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mUp3.getLayoutParams();
        // Example: radar left 200 px and width 120 px with arrow width 40 px gives 200 + 60 - 20 =
        // 240. The margin takes effect on the next layout pass, and the cast requires a
        // LinearLayout parent.
        layoutParams.leftMargin = width + mRadar.getMeasuredWidth() / 2 - mUp3.getMeasuredWidth() / 2;
        mUp3.setLayoutParams(layoutParams);
    }
}
