/*
 * Fixed text row sized for a list: full width, 50 dp tall, with centred green text taken from a
 * string resource.
 */
package a.dongfang.weather.theme.themestore;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

public class RecommendKittyPlay extends TextView {
    public RecommendKittyPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecommendKittyPlay(Context context) {
        super(context);
        init();
    }

    private void init() {
        // AbsListView layout params match what a list expects of its children.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenSize.dp(50));
        setText(getResources().getString(R.string.themestore_recommend_kitty_play));
        // Pixel units apply the value from ScreenSize.dp as given, with no further scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.dp(16));
        setTextColor(Color.parseColor("#5bb100"));
        setGravity(Gravity.CENTER);
        setLayoutParams(layoutParams);
        // Setting a listener makes the view clickable, so taps are consumed here and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
