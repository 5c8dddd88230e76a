/*
 * Full-screen dialog. Its close image dismisses it; the two background images and the learn-more
 * button each call goToBillingTab, log the more_cli statistic and dismiss. show logs
 * sc_main_page_f000 only when it actually displays the dialog.
 */
package a.dongfang.weather.function.main.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.statistics.Seq101OperationStatistic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public class VipBillingDialog extends Dialog implements View.OnClickListener {

    public Context mContext;

    public ImageView mImgBgTop;
    public ImageView mImgBgBottom;
    public ImageView mImgClose;
    public Button mBtnLearnMore;

    public Activity mActivity;

    public VipBillingDialog(Context context) {
        // The one-argument form passes theme 0 on to the chain below.
        this(context,0);
    }

    public VipBillingDialog(Context context, int themeResId) {
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        this(themeResId,(Activity) context);
    }
    public VipBillingDialog(int themeId, Activity activity) {
        super(activity,themeId);
        this.mContext = activity;
        this.mActivity = activity;

        initView();
    }

    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.home_vip_billing_dialog,null);
        // The content view's layout params take the default display's full width and height, so
        // the dialog is sized to the screen.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        setContentView(view, new ViewGroup.LayoutParams(width,height));

        // Touches outside the content don't cancel it.
        setCanceledOnTouchOutside(false);

        mImgClose = view.findViewById(R.id.img_close);
        mImgClose.setOnClickListener(this);
        mImgBgTop = view.findViewById(R.id.bg_top);
        mImgBgTop.setOnClickListener(this);
        mImgBgBottom = view.findViewById(R.id.bg_bottom);
        mImgBgBottom.setOnClickListener(this);
        mBtnLearnMore = view.findViewById(R.id.learn_more);
        mBtnLearnMore.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.bg_top:
            case R.id.bg_bottom:
            case R.id.learn_more:
                goToBillingTab();
                uploadStatics(false,true);
                dismiss();
                break;
        }
    }

    private void goToBillingTab() {
    }
    @Override
    public void show() {
        // Nothing is shown or logged when the activity is null or already finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            super.show();

            uploadStatics(true,false);
        }
    }
    private void uploadStatics(boolean show,boolean clickLearnMore) {
        if (show) {
            Seq101OperationStatistic.uploadStatistic(mContext,"sc_main_page_f000");
        }

        if (clickLearnMore) {
            Seq101OperationStatistic.uploadStatistic(mContext,"more_cli");
        }
    }
}
