/*
 * Runs a full-screen, tap-through feature guide of up to three pages, then may chain into a
 * lock-screen guide dialog. onCreate inflates the guide layout, makes each page a click target and
 * reports step "1". onClick hides the tapped page, shows the next one and reports its step, and
 * ends the guide after the second page when no map is available or after the third. The dialog is
 * its own dismiss listener, so every dismissal, including the back key, schedules a delayed check
 * that may show one of two lock guide dialogs.
 */
package a.dongfang.weather.function.guide;

import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherEnv;
import a.dongfang.weather.function.lockguide.GuideAlgorithm;
import a.dongfang.weather.function.lockguide.LockGuideDialog;
import a.dongfang.weather.function.lockguide.LockGuideDialog2;
import a.dongfang.weather.statistics.Seq101OperationStatistic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class GuideDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public FrameLayout mGuide1, mGuide2, mGuide3;
    public Context mContext;
    public boolean mIsMapAvailable;

    /**
     * Delegates to the two-argument constructor for the window style, then keeps the context and
     * the map flag that onCreate, onClick and onDismiss read; those methods cast the context to
     * Activity, so it must be one.
     */
    public GuideDialog(Context context) {
        this(context, 0);
        mContext = context;
        mIsMapAvailable = WeatherEnv.sIsMapAvailable;
    }

    public GuideDialog(Context context, int themeResId) {
        // The style passed on is always R.style.full_screen_dialog, whatever themeResId holds.
        super(context, R.style.full_screen_dialog);
    }

    private void changeVisible(View vis, View invis) {
        invis.setVisibility(View.GONE);
        vis.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Pages go guideview1, guideview2, guideview3, and the last argument of each upload is the
        // step number now shown.
        switch (view.getId()) {
            case R.id.guideview1:
                changeVisible(mGuide2, mGuide1);
                Seq101OperationStatistic.uploadStatistic(mContext, "functions_guide_show", "",
                        "", "2");
                break;
            case R.id.guideview2:
                // Without a map the third page is skipped, so the guide ends on page two.
                if (!mIsMapAvailable) {
                    dismiss();
                } else {
                    changeVisible(mGuide3, mGuide2);
                    Seq101OperationStatistic.uploadStatistic(mContext, "functions_guide_show", "",
                            "", "3");
                }
                break;
            case R.id.guideview3:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView runs below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setOnDismissListener(this);
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        View root = LayoutInflater.from(mContext).inflate(R.layout.weather_guide_main, null);
        setContentView(root, params);
        // Stretches the window to the screen and clears decor padding so the guide pages cover the
        // whole display.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mGuide1 = (FrameLayout) findViewById(R.id.guideview1);
        mGuide1.setOnClickListener(this);
        mGuide2 = (FrameLayout) findViewById(R.id.guideview2);
        mGuide2.setOnClickListener(this);
        mGuide3 = (FrameLayout) findViewById(R.id.guideview3);
        mGuide3.setOnClickListener(this);
        Seq101OperationStatistic.uploadStatistic(mContext, "functions_guide_show", "", "", "1");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Waits 5000 ms before choosing a follow-up; if the Activity is finishing by then, nothing
        // is shown.
        RemoteModuleInitializer.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                GuideAlgorithm algorithm = new GuideAlgorithm();
                // Style 2 shows LockGuideDialog and style 3 shows LockGuideDialog2, each after
                // raising the stored show count by one; any other style shows nothing.
                if (algorithm.getLockGuideStyle() == 2) {
                    LockGuideDialog guideDialog = new LockGuideDialog(mContext);
                    GuideAlgorithm.saveShowNum(GuideAlgorithm.getShowNum() + 1);
                    guideDialog.show();
                } else if (algorithm.getLockGuideStyle() == 3) {
                    LockGuideDialog2 guideDialog2 = new LockGuideDialog2(mContext);
                    GuideAlgorithm.saveShowNum(GuideAlgorithm.getShowNum() + 1);
                    guideDialog2.show();
                }
            }
        }, 5000L);
    }
}
