/*
 * Supplies the theme home screen with a coupon prompt bar and keeps the bar's visibility in step
 * with coupon availability. onCreate stores the settings activity used as the rely context and
 * registers this object as a ThemeDataHandler listener. onDestroy unregisters it and drops the
 * cached view. The bar is built once in getTabViewPromptView and shown or hidden there from
 * isCouponAvailable, then later from onCouponAvailableChange callbacks.
 */
package a.dongfang.weather.theme.model;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.ThemeSettingActivity;
import a.dongfang.weather.theme.listener.ILoadViewListener;
import a.dongfang.weather.theme.listener.ThemeDataListener;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ThemeHomeActivityRelyProvider extends BaseControllerContextRelyProvider implements ThemeDataListener {

    public ThemeSettingActivity mThemeSettingActivity;

    /**
     * Cached prompt bar; null until getTabViewPromptView first runs, and null again after
     * onDestroy.
     */
    public LinearLayout mCouponPromptView;

    public void onCreate(ThemeSettingActivity operContext) {
        this.mThemeSettingActivity = operContext;

        // Paired with the removal in onDestroy; without it this provider would stay registered
        // after the screen is gone.
        ThemeDataHandler.getInstance().addThemeDataListener(this);
    }

    public void onDestroy() {
        mCouponPromptView = null;

        ThemeDataHandler.getInstance().removeThemeDataListener(this);

        mThemeSettingActivity = null;
    }

    @Override
    public Context getRelyContext() {
        return mThemeSettingActivity;
    }
    
    private void goToMyCouponsActivity(Context context) {
    }

    @Override
    public View getTabViewPromptView(Context context, ILoadViewListener viewLoadListener) {
        // Unlike the detail prompt, this bar has a fixed height of 34 dp (68 px at density 2.0),
        // and its text and click handler are set once at creation.
        if (mCouponPromptView == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            mCouponPromptView = new LinearLayout(context);
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (34 * metrics.density));

            mCouponPromptView.setLayoutParams(p);
            mCouponPromptView.setBackgroundColor(context.getResources().getColor(R.color.prompt_view_bg));
            mCouponPromptView.setOrientation(LinearLayout.HORIZONTAL);
            mCouponPromptView.setGravity(Gravity.CENTER_VERTICAL);

            ImageView iconView = new ImageView(context);
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iconView.setImageResource(R.mipmap.coupon_prompt_icon);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (22 * metrics.density), (int) (22 * metrics.density));
            iconParams.setMargins((int) (8 * metrics.density), 0, (int) (8 * metrics.density), 0);
            mCouponPromptView.addView(iconView, iconParams);

            TextView v = new TextView(context);
            v.setText(R.string.my_coupons_tips);
            v.setTextSize(15);
            v.setTextColor(context.getResources().getColor(R.color.prompt_view_text));
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mCouponPromptView.addView(v, textParams);

            mCouponPromptView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goToMyCouponsActivity(v.getContext());
                }
            });
        }

        // Detach from any earlier parent so the reused bar can be added to a new layout.
        if (mCouponPromptView.getParent() != null) {
            ((ViewGroup) mCouponPromptView.getParent()).removeView(mCouponPromptView);
        }

        // Visibility is recomputed on each call; a missing handler hides the bar.
        if (ThemeDataHandler.getInstance() != null && ThemeDataHandler.getInstance().isCouponAvailable())
            mCouponPromptView.setVisibility(View.VISIBLE);
        else
            mCouponPromptView.setVisibility(View.GONE);

        return mCouponPromptView;
    }

    @Override
    public void onDataReset() {
    }

    @Override
    public void onThemePackageReplaced(String packageName) {
    }

    @Override
    public void onThemePackageRemoved(String packageName) {
    }

    @Override
    public void onThemePackageAdded(String packageName) {
    }

    @Override
    public void onThemeApply(String packageName, int statusCode) {
    }

    @Override
    public void onCouponAvailableChange(boolean isCouponAvailable) {
        // The callback can arrive before the bar is first built or after onDestroy cleared it; in
        // both cases there is nothing to update.
        if (mCouponPromptView != null) {
            mCouponPromptView.setVisibility(isCouponAvailable ? View.VISIBLE : View.GONE);
        }
    }
}
