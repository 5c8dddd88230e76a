/*
 * Shows a help screen on adding a home-screen widget: a title bar with only a back button, a set
 * of step images, and a button that opens the home screen. After the first layout pass, a posted
 * task resizes the step images so their height follows their measured width using a fixed
 * width-to-height ratio. The last step image copies its size from the final image in the second
 * step. Clicks on back close the screen, and clicks on the try button start the home launcher.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.R;
import a.dongfang.weather.ui.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class AppWidgetGuideActivity extends BaseActivity implements
        View.OnClickListener {

    public TitleLayoutHolder mTitleLayoutHolder;

    public View mRoot;

    /**
     * Width divided by height of the guide images; height is width / ratio, so a 600px wide image
     * becomes 994px tall.
     */
    public static final float IMAGE_WIDTH_TO_HEIGHT = 0.60330576f;

    public View mTry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_widget_guide_act);
        // Stops the navigation bar from being translucent on this screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        mTitleLayoutHolder = new TitleLayoutHolder(
                this, findViewById(R.id.title_layout));
        mTitleLayoutHolder.mTitle.setText(R.string.how_to_add_go_weather_ex_widget);
        mTitleLayoutHolder.getRootView().setBackgroundResource(R.drawable.theme_store_home_tab_2_bg);
        // Hides every title-bar menu control, so back is the only action.
        mTitleLayoutHolder.mMoreMenu.setVisibility(View.GONE);
        mTitleLayoutHolder.mMenuItem1.setVisibility(View.GONE);
        mTitleLayoutHolder.mMenuItem2.setVisibility(View.GONE);
        mTitleLayoutHolder.mBack.setOnClickListener(this);
        mTry = findViewById(R.id.try_it_now);
        mTry.setOnClickListener(this);
        mRoot = findViewById(R.id.root);
        // image widths are only known after layout
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                // step1
                ImageView step1Img1 = (ImageView) findViewById(R.id.app_widget_guide_step1_img1);
                adjustImageView(step1Img1);
                ImageView step1Img2 = (ImageView) findViewById(R.id.app_widget_guide_step1_img2);
                adjustImageView(step1Img2);
                ImageView step1Img3 = (ImageView) findViewById(R.id.app_widget_guide_step1_img3);
                adjustImageView(step1Img3);

                // step2
                ImageView step2Img1 = (ImageView) findViewById(R.id.app_widget_guide_step2_img1);
                adjustImageView(step2Img1);
                ImageView step2Img2 = (ImageView) findViewById(R.id.app_widget_guide_step2_img2);
                adjustImageView(step2Img2);

                ImageView step2Img3 = (ImageView) findViewById(R.id.app_widget_guide_step2_img3);
                adjustImageView(step2Img3);

                // step3
                int img3Width = step2Img3.getWidth();
                ImageView step3Img1 = (ImageView) findViewById(R.id.app_widget_guide_step3_img1);
                // Uses step2Img3's width as read inside this same task, so the last image ends up
                // with the width and height that step2Img3 was given.
                step3Img1.getLayoutParams().height =  (int) (img3Width / IMAGE_WIDTH_TO_HEIGHT);
                step3Img1.getLayoutParams().width =  img3Width;
                step3Img1.requestLayout();
            }
        });
    }

    /**
     * Changes only the height; the width measured in the first layout pass is kept. A width of 0
     * gives a height of 0.
     */
    private void adjustImageView(ImageView iv) {
        int imgWidth = iv.getWidth();
        int imgHeight = (int) (imgWidth / IMAGE_WIDTH_TO_HEIGHT);
        iv.getLayoutParams().height = imgHeight;
        iv.requestLayout();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mTitleLayoutHolder.mBack)) {
            finish();
        } else if (v.equals(mTry)) {
            // Starts the launcher's home screen, where the user can add the widget; this activity
            // keeps running.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
        }
    }

}
