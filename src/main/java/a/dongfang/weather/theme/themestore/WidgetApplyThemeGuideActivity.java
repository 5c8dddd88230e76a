/*
 * Shows a screen explaining how to apply a theme to a home-screen widget: an annotated guide
 * picture with four step labels, plus a link to a separate widget-adding guide. onCreate wires the
 * title bar, hides the step labels and waits for the first layout pass. Once the guide has been
 * measured, reLayout sizes the picture and pins each label at a fixed spot on it. onClick handles
 * the back button and the link.
 */
package a.dongfang.weather.theme.themestore;

import android.support.v4.app.FragmentTransaction;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.fragment.BaseThemeFragmentActivity;
import a.dongfang.weather.utils.QuickClickGuard;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public class WidgetApplyThemeGuideActivity extends BaseThemeFragmentActivity implements
        View.OnClickListener {
    public TitleLayoutHolder mTitleLayoutHolder;
    public View mGuideLayout;
    public View mGuideImageView;
    public View mStep1Layout;
    public View mStep2Layout;
    public View mStep3Layout;
    public View mStep4Layout;
    public TextView mHowAddWidgetView;
    /**
     * Used to ignore taps on the link that QuickClickGuard counts as too quick.
     */
    public final QuickClickGuard mQuickClickGuard = new QuickClickGuard();

    private void goToAppWidgetGuide() {
        startActivity(new Intent(this, AppWidgetGuideActivity.class));
    }

    /**
     * Needs the image's measured width, so it runs only from the layout listener. The height keeps
     * the picture's 1080:1752 ratio. Each label's left and top margins are its pixel position on
     * that picture multiplied by width / 1080. For a 720 px wide image, the height is 720 * 1752 /
     * 1080 = 1168 and the scale is about 0.667, which puts step 1 at left 175, top 60. Right
     * margins are fixed dp amounts converted with the screen density, not scaled with the picture.
     */
    private void reLayout() {
        ViewGroup.LayoutParams LP = mGuideImageView.getLayoutParams();
        LP.width = mGuideImageView.getWidth();
        LP.height = LP.width * 1752 / 1080;
        mGuideImageView.setLayoutParams(LP);
        // base on 1080 * 1752 pic

        mStep1Layout.setVisibility(View.VISIBLE);
        // Labels are made visible only here, once they can be placed at their final spots.
        mStep2Layout.setVisibility(View.VISIBLE);
        mStep3Layout.setVisibility(View.VISIBLE);
        mStep4Layout.setVisibility(View.VISIBLE);

        float scale = LP.width / 1080.0f;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // New FrameLayout params are built from the current ones, which assumes the labels sit
        // inside a FrameLayout.
        FrameLayout.LayoutParams s1LP = new FrameLayout.LayoutParams(mStep1Layout.getLayoutParams());
        s1LP.leftMargin = (int) (263 * scale);
        s1LP.topMargin = (int) (90 * scale);
        s1LP.rightMargin = (int) (22 * dm.density);
        mStep1Layout.setLayoutParams(s1LP);

        FrameLayout.LayoutParams s2LP = new FrameLayout.LayoutParams(mStep2Layout.getLayoutParams());
        s2LP.leftMargin = (int) (53 * scale);
        s2LP.topMargin = (int) (797 * scale);
        s2LP.rightMargin = (int) (24 * dm.density);
        mStep2Layout.setLayoutParams(s2LP);

        FrameLayout.LayoutParams s3LP = new FrameLayout.LayoutParams(mStep3Layout.getLayoutParams());
        s3LP.leftMargin = (int) (53 * scale);
        s3LP.topMargin = (int) (1150 * scale);
        s3LP.rightMargin = (int) (160 * dm.density);
        mStep3Layout.setLayoutParams(s3LP);

        FrameLayout.LayoutParams s4LP = new FrameLayout.LayoutParams(mStep4Layout.getLayoutParams());
        s4LP.leftMargin = (int) (185 * scale);
        s4LP.topMargin = (int) (1544 * scale);
        s4LP.rightMargin = (int) (30 * dm.density);
        mStep4Layout.setLayoutParams(s4LP);

    }

    @Override
    public int getContentViewId() {
        return R.layout.act_widget_apply_theme_guide;
    }

    /**
     * No fragments are added for this screen.
     */
    @Override
    public void initFragments(FragmentTransaction mFragmentManager) {

    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen; the link opens AppWidgetGuideActivity unless the
        // guard flags the tap as too quick.
        if (v.equals(mTitleLayoutHolder.mBack)) {
            finish();
        } else if (v.equals(mHowAddWidgetView)) {
            if (mQuickClickGuard.isQuickClick(mHowAddWidgetView)) {
                return;
            }
            goToAppWidgetGuide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Log.i("dev", "WidgetApplyThemeGuideActivity start");
        mTitleLayoutHolder = new TitleLayoutHolder(this, findViewById(R.id.title_layout));
        mTitleLayoutHolder.mTitle.setText(R.string.theme_store_widget_apply_theme_guide_title);
        mTitleLayoutHolder.getRootView().setBackgroundResource(
                R.drawable.theme_store_home_tab_2_bg);
        mTitleLayoutHolder.mMoreMenu.setVisibility(View.GONE);
        mTitleLayoutHolder.mMenuItem1.setVisibility(View.GONE);
        mTitleLayoutHolder.mMenuItem2.setVisibility(View.GONE);

        // guide
        mGuideLayout = findViewById(R.id.guide_layout);
        mGuideImageView = findViewById(R.id.guide_image);

        mStep1Layout = findViewById(R.id.step1_layout);
        mStep2Layout = findViewById(R.id.step2_layout);
        mStep3Layout = findViewById(R.id.step3_layout);
        mStep4Layout = findViewById(R.id.step4_layout);
        // Labels stay hidden until reLayout positions them, so they never appear at unscaled
        // spots.
        mStep1Layout.setVisibility(View.GONE);
        mStep2Layout.setVisibility(View.GONE);
        mStep3Layout.setVisibility(View.GONE);
        mStep4Layout.setVisibility(View.GONE);
        mHowAddWidgetView = (TextView) findViewById(R.id.how_to_add_widget_tv);
        // The link text is wrapped in <u> tags and parsed with Html.fromHtml, so it shows
        // underlined.
        String underline = "<u>" + getString(R.string.how_to_add_go_weather_ex_widget) + "</u>";
        mHowAddWidgetView.setText(Html.fromHtml(underline));
        // listener
        mTitleLayoutHolder.mBack.setOnClickListener(this);
        mHowAddWidgetView.setOnClickListener(this);
        // typeface
        applyTypeface(mHowAddWidgetView, 4, true);
        applyTypeface(mStep1Layout, 4, true);
        applyTypeface(mStep2Layout, 4, true);
        applyTypeface(mStep3Layout, 4, true);
        applyTypeface(mStep4Layout, 4, true);


        // re-layout guide by pic size
        mGuideLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so that it runs only once. reLayout
                        // changes layout params, which triggers another layout pass that would
                        // otherwise call it again.
                        mGuideLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        reLayout();
                    }
                });
    }
}
