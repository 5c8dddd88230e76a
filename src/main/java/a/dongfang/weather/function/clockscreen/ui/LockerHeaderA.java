/*
 * Lock-screen header holding the clock text, a memory-clean button with a wave percentage gauge,
 * and flashlight and SOS toggle buttons. onFinishInflate binds the views and shows current memory
 * use. Clicks go to updateMem or to the ClockPresenter, and each light button's selected state
 * stands for whether that light is on. The two lights are kept mutually exclusive. setHeaderView
 * tints the buttons and the wave from one colour and can replace the time and date with a supplied
 * view. setPresenter must be called before any light button is clicked, since those paths use
 * mPresenter without a null check.
 */
package a.dongfang.weather.function.clockscreen.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.clockscreen.module.CleanHelper;
import a.dongfang.weather.function.clockscreen.module.ColorStateGenerate;
import a.dongfang.weather.function.clockscreen.module.TaskManager;
import a.dongfang.weather.function.clockscreen.presenter.ClockPresenter;
import a.dongfang.weather.statistics.Seq101OperationStatistic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

/**
 * 头部内容
 */
public class LockerHeaderA extends LinearLayout implements ILockerHeader, View.OnClickListener {
    public static final String TAG = "LockerHeaderA" ;
    public Context mContext;
    public TextView mLockerContentTime;
    public TextView mLockerContentDate;
    public TextView mLockerTvCleanMem;
    public FrameLayout mFrameCleanView;
    public ImageView mLockerToolFlashLight;
    public ImageView mLockerToolSos;
    public FrameLayout mRootView;
    public ClockPresenter mPresenter;
    public MemWaveView mWaveView;
    public LinearLayout mHeaderContainer;
    public ILockerHeader.HeaderListener mHeaderListener;

    // 清理内存
    public int mLastMenUsed;
    public TaskManager mTaskManager;

    public Handler mHandler = new Handler();

    public LockerHeaderA(Context context) {
        super(context);
        mContext = context;
    }

    public LockerHeaderA(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public LockerHeaderA(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void destroy() {

    }


    /**
     * 设置透明度
     */
    @Override
    public void displayAlpha(float alpha) {
        setAlpha(alpha);
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        mLockerContentTime = (TextView) findViewById(R.id.locker_content_time);
        mLockerContentDate = (TextView) findViewById(R.id.locker_content_date);

        mLockerTvCleanMem = (TextView) findViewById(R.id.locker_tv_clean_mem);
        mFrameCleanView = (FrameLayout) findViewById(R.id.locker_tool_clean);
        mFrameCleanView.setOnClickListener(this);
        mLockerToolSos = (ImageView) findViewById(R.id.locker_tool_sos);
        mLockerToolSos.setOnClickListener(this);

        mLockerToolFlashLight = (ImageView) findViewById(R.id.locker_tool_flash_light);
        mLockerToolFlashLight.setOnClickListener(this);

        mWaveView = (MemWaveView) findViewById(R.id.locker_tool_wave);

        mHeaderContainer = (LinearLayout) findViewById(R.id.locker_header_container);

        mTaskManager = new TaskManager(getContext());
        mLastMenUsed = mTaskManager.getCurrentUsedMem();
        int percent = mTaskManager.getCurrentUsedPercent();
        // Shown as a whole percent, so 45 becomes "45%"; the wave picks its colour band from the
        // same value.
        mLockerTvCleanMem.setText(String.format("%1$d", percent) + "%");
        mWaveView.setProgress(percent);

        // If the container holds more than two children, the one at index 2 is removed;
        // setHeaderView appends its view at the end of this container.
        if (mHeaderContainer.getChildCount() > 2)
            mHeaderContainer.removeViewAt(2);
    }


    /**
     * 手电筒是否打开
     */
    @Override
    public boolean isLightOn(){
        return mLockerToolFlashLight != null && mLockerToolFlashLight.isSelected();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * 注入日期
     */
    @Override
    public void setDisplayData(String dateText) {
        mLockerContentDate.setText(dateText);
    }

    /**
     * 应用时间
     */
    @Override
    public void setDisplayTime(String timeText) {
        mLockerContentTime.setText(timeText);
    }

    @Override
    public void setHeaderListener(final HeaderListener listener) {
        mHeaderListener = listener;
    }

    @Override
    public void setHeaderView(View view,int color) {
        // The colour becomes the wave's 60–80% band, used as is for the dark tone and lightened by
        // 0.3 for the light tone. It is also the light buttons' background colour for the state
        // that generateImageDrawable passes as pressColor.
        mWaveView.setColorMiddleDrak(color);
        mWaveView.setColorMiddle(ColorStateGenerate.lighten(color,0.3f));
        mLockerToolFlashLight.setBackgroundDrawable(generateImageDrawable(color));
        mLockerToolSos.setBackgroundDrawable(generateImageDrawable(color));
        // Without a view, the container wraps the time and date. With a view, the container takes
        // a fixed height, the clock text is hidden and the view is appended to fill it. The null
        // branch does not make the text visible again.
        if (null == view) {
            Log.w(TAG, "setHeaderView: null" );
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mHeaderContainer.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mHeaderContainer.setLayoutParams(layoutParams);
        }
        else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mHeaderContainer.getLayoutParams();
            layoutParams.height = getContext().getResources().getDimensionPixelOffset( R.dimen.locker_clock_view_height);
            mHeaderContainer.setLayoutParams(layoutParams);


            mLockerContentDate.setVisibility(GONE);
            mLockerContentTime.setVisibility(GONE);

            mHeaderContainer.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.locker_tool_clean:
                // The toast figure is random, 1 to 15 (nextInt(15) gives 0–14), and does not use
                // the value updateMem returns.
                updateMem();
                Random random = new Random();
                int n = random.nextInt(15) + 1;
                showToast(getForegroundColorSpannableString(
                        WeatherAppState.getContext(),
                        R.string.lockscreen_clock_style_boost_toast,
                        n + " MB "));
                break;
            case R.id.locker_tool_flash_light:
                //短类型统计
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "short_type_cli", "", "3");

                //闪光灯
                boolean lightOn = !mLockerToolFlashLight.isSelected();
                // lightOn is the state being switched to; switching on first deselects and closes
                // SOS so only one light runs.
                if (!lightOn){
                    mPresenter.closeFlashlight();
                }
                else {
                    mLockerToolSos.setSelected(false);
                    mPresenter.closeSOSLight();
                    mPresenter.openFlashlight();
                }
                // Always true after switching on, since SOS was just deselected; when switching
                // off, the button update is skipped only if SOS is selected.
                if (!mLockerToolSos.isSelected()) {
                    updateFlashLight(lightOn, true);
                }
                break;
            case R.id.locker_tool_sos:
                 /*SOS灯开关，打开时先关闭手电筒*/
                boolean soslightOn = !mLockerToolSos.isSelected();
                // Switching SOS on closes the flashlight and clears its button directly, so no
                // flashlight callback reaches the HeaderListener. The presenter calls run even
                // when updateSOS leaves the button unchanged because the camera is unavailable.
                if(!soslightOn){
                    updateSOS(false);
                    mPresenter.closeSOSLight();
                }
                else {
                    mPresenter.closeFlashlight();
                    mLockerToolFlashLight.setSelected(false);
                    updateSOS(true);
                    mPresenter.openSOSLight();
                }
                break;
            default:
                break;
        }
    }

    public void setPresenter(ClockPresenter presenter) {
        mPresenter = presenter;
    }

    public void setRootView(FrameLayout rootView) {
        mRootView = rootView;
    }

    @Override
    public void start() {
        mWaveView.showWaveAnimation();
    }

    @Override
    public void stop() {
        mWaveView.hideWaveAnimation();
    }

    private void updateFlashLight(final boolean isOpen, final boolean isSuccess) {
        // With no camera available, the button state stays as it was and the listener is not told.
        if (!mPresenter.isCameraAvailable()) {
            return;
        }

        // lightOn here records whether the selected state actually changes: opening an unselected
        // button or closing a selected one. An isOpen of true on an already selected button gives
        // false, so the listener is not called twice.
        boolean lightOn;
        if (isOpen) {
            if (!mLockerToolFlashLight.isSelected()) {
                lightOn = true;
            } else {
                lightOn = false;
            }
            mLockerToolFlashLight.setSelected(true);
        } else {
            if (mLockerToolFlashLight.isSelected()) {
                lightOn = true;
            } else {
                lightOn = false;
            }
            mLockerToolFlashLight.setSelected(false);
            mLockerToolSos.setSelected(false);
        }

        if (mHeaderListener != null && lightOn) {
            mHeaderListener.onFlashLightStateChange(isOpen, isSuccess);
        }
    }

    private void updateSOS(boolean isOpen) {
        if (!mPresenter.isCameraAvailable()) {
            return;
        }

        if (isOpen) {
            mLockerToolSos.setSelected(true);
        } else {
            mLockerToolSos.setSelected(false);
        }
    }

    /**
     * 更新内存
     */
    @Override
    public float updateMem() {
        // Records usage before cleaning, cleans, and measures the drop, clamped to 0 if usage
        // grew. The stored usage is then set to the old value minus parseCleanMem's figure
        // (negatives count as 0), not to the measured value.
        int lastVal = mLastMenUsed;
        mTaskManager.clean(getContext());
        mLastMenUsed = mTaskManager.getCurrentUsedMem();
        float v = lastVal - mLastMenUsed;
        if (v < 0) {
            v = 0;
        }
        int mem = CleanHelper.parseCleanMem((int) lastVal, (int) v);
        mLastMenUsed = (int) (lastVal - Math.max(0, mem));
        // Percent of TaskManager's maximum, truncated: a usage of 2750 out of 4000 gives 68.
        int percent = (int) (mLastMenUsed * 100.0f / mTaskManager.getMaxMem());
        if (mLockerTvCleanMem != null) {
            mLockerTvCleanMem.setText(String.format("%1$d", percent) + "%");
        }

        if (mWaveView != null) {
            mWaveView.setProgress(percent);
        }

        return mem;
    }

    /**
     * Builds a round background whose colour follows view state: rawColor for the state passed as
     * pressColor and the gray resource for the other three.
     */
    private Drawable generateImageDrawable(int rawColor) {

        RoundDrawable drawable = new RoundDrawable(true);
        drawable.setShape(GradientDrawable.OVAL);

        int normalColor = WeatherAppState.getColorCompat(R.color.quick_gray_normal);
        int pressColor = rawColor;

        ColorStateList colorStateList = ColorStateGenerate.createColorStateList(
                normalColor,
                pressColor,
                normalColor,
                normalColor);

        drawable.setSolidColors(colorStateList);

        return drawable;
    }

    /**
     * GradientDrawable that remembers its fill colour and switches it from a ColorStateList on
     * state changes; with isStadium set, the corner radius tracks half the shorter side.
     */
    private static class RoundDrawable extends GradientDrawable {
        public int mFillColor;
        public ColorStateList mSolidColors;
        public boolean mIsStadium = false;

        public RoundDrawable(boolean isStadium) {
            super();
            mIsStadium = isStadium;
        }

        @Override
        public boolean isStateful() {
            // Reporting stateful whenever the colour list is stateful makes the framework deliver
            // state changes to onStateChange.
            return super.isStateful() || (mSolidColors != null && mSolidColors.isStateful());
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            if (mIsStadium) {
                RectF rect = new RectF(getBounds());
                float length = rect.height() > rect.width() ? rect.width() : rect.height();
                // Bounds of 120x80 give a corner radius of 40.
                this.setCornerRadius(length / 2);
            }
        }

        @Override
        public boolean onStateChange(int[] state) {
            if (mSolidColors != null) {
                // Falls back to 0, which is transparent, for a state the list does not cover;
                // returning true only on a real colour change requests a redraw.
                int newColor = mSolidColors.getColorForState(state, 0);
                if (mFillColor != newColor) {
                    setColor(newColor);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void setColor(int argb) {
            // Kept in step with every setColor call so that onStateChange compares against the
            // colour actually shown.
            mFillColor = argb;
            super.setColor(argb);
        }

        public void setSolidColors(final ColorStateList colors) {
            mSolidColors = colors;
            setColor(colors.getDefaultColor());
        }
    }

    /**
     * Shows the text in a custom-styled short toast at the top of the screen, built on
     * WeatherAppState's context rather than this view's.
     */
    public static void showToast(CharSequence text) {
        TextView view = new TextView(WeatherAppState.getContext());
        view.setBackgroundResource(R.drawable.lockscreen_clock_style_slide_view_bg);
        view.setText(text);
        view.setTextSize(14);
        view.setPadding(48, 48, 48, 48);
        view.setTextColor(Color.parseColor("#c79348"));
        Toast toast = new Toast(WeatherAppState.getContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * 获取SpannableString
     * @param resId 字符串资源ID
     * @param content 要高亮的内容  只支持一个需要高亮的内容， 且内容中只有一个%s  如下：
     *
     * 您的备注是%s
     */
    public static SpannableString getForegroundColorSpannableString(Context context, int resId, String content) {
        String s = context.getResources().getString(resId);
        // The highlight start is taken from the raw template, so it is correct only when
        // formatting leaves everything before %s unchanged. For example, "Freed %s" with "7 MB "
        // gives start 6 and a span from 6 to 11. The template must contain %s; without it, start
        // is -1.
        int start = s.indexOf("%s");
        s = String.format(s, content);
        SpannableString ss = new SpannableString(s);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        ss.setSpan(span, start, start + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

}
