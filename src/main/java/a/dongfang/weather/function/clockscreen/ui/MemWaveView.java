/*
 * Chooses the wave's two colours from the progress value before passing the value on to WaveView:
 * below 60 green, 60 up to 79 the middle pair, 80 and above red. The middle pair starts as
 * WaveView's default wave colours and can be replaced. Each setter reapplies the current progress
 * so the new colour shows at once.
 */
package a.dongfang.weather.function.clockscreen.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 波纹
 */
public class MemWaveView extends WaveView {
    public static final int VALUE_LOW = 60;
    public static final int VALUE_MIDDLE = 80;
    /**
     * These colour constants are resolved once, at class initialization, through WeatherAppState.
     */
    public static final int COLOR_GREEN = WeatherAppState.getColorCompat(R.color.green);
    public static final int COLOR_GREEN_DARK = WeatherAppState.getColorCompat(R.color.green_drak);
    public static final int COLOR_YELLOW = DEFAULT_ABOVE_WAVE_COLOR;
    public static final int COLOR_YELLOW_DARK = DEFAULT_BELOW_WAVE_COLOR;
    public static final int COLOR_RED = WeatherAppState.getColorCompat(R.color.red);
    public static final int COLOR_RED_DARK = WeatherAppState.getColorCompat(R.color.red_drak);

    public int mColorMiddle = COLOR_YELLOW;
    public int mColorMiddleDrak = COLOR_YELLOW_DARK;

    public void setColorMiddle(final int color) {
        mColorMiddle = color;
        setProgress(getProgress());
    }

    public void setColorMiddleDrak(final int color) {
        mColorMiddleDrak = color;
        setProgress(getProgress());
    }

    public MemWaveView(Context context) {
        super(context);
    }

    public MemWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MemWaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setProgress(int value) {
        // The thresholds use a strict less-than, so 60 falls in the middle band and 80 in the red
        // one; a value of 75 paints with mColorMiddle and mColorMiddleDrak.
        if (value < VALUE_LOW) { // 内存占用 0~60% 绿色
            setAboveWaveColor(COLOR_GREEN);
            setBlowWaveColor(COLOR_GREEN_DARK);
        } else if (value < VALUE_MIDDLE) { // 内存占用 60~80% 黄色
            setAboveWaveColor(mColorMiddle);
            setBlowWaveColor(mColorMiddleDrak);
        } else { // 内存占用 80~100% 红色
            setAboveWaveColor(COLOR_RED);
            setBlowWaveColor(COLOR_RED_DARK);
        }
        super.setProgress(value);
    }
}
