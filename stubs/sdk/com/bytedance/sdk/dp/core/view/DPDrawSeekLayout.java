/*
 * Stand-in for com.bytedance.sdk.dp.core.view.DPDrawSeekLayout of the content SDK (not served): a
 * video's seek bar with a time tip shown while dragging. The bar is thin when idle and grows while
 * used (updateSeekState); it shrinks again 1 s after the finger lifts (message 141).
 */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import app.draw.layer.listener.SeekLayoutChangeListener;
import app.draw.layer.listener.SeekLayoutTouchListener;

public class DPDrawSeekLayout extends LinearLayout {

    public SeekBar mSeekBar;
    public TextView mSeekTipView;
    public SeekBar.OnSeekBarChangeListener mSeekListener;
    public boolean mTracking;
    public final Handler mSeekHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 141) {
                updateSeekState(false);
            }
        }
    };

    public DPDrawSeekLayout(Context context) {
        this(context, null);
    }

    public DPDrawSeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSeekTipView = new TextView(context);
        mSeekTipView.setTextColor(Color.WHITE);
        mSeekTipView.setVisibility(GONE);
        addView(mSeekTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        mSeekBar = new SeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(new SeekLayoutChangeListener(this));
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnTouchListener(new SeekLayoutTouchListener(this));
        updateSeekState(false);
    }

    public static SeekBar.OnSeekBarChangeListener getSeekListener(DPDrawSeekLayout layout) {
        return layout.mSeekListener;
    }

    public static Handler getSeekHandler(DPDrawSeekLayout layout) {
        return layout.mSeekHandler;
    }

    /** Shows the dragged position against the length in the tip, as m:ss / m:ss. */
    public static void updateSeekProgress(DPDrawSeekLayout layout, int progress) {
        layout.mSeekTipView.setText(time(progress) + " / " + time(layout.mSeekBar.getMax()));
    }

    public static void setTracking(DPDrawSeekLayout layout, boolean tracking) {
        layout.mTracking = tracking;
    }

    public static View getSeekTipView(DPDrawSeekLayout layout) {
        return layout.mSeekTipView;
    }

    public static View getTouchTarget(DPDrawSeekLayout layout) {
        return layout.mSeekBar;
    }

    public static String time(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public void setSeekListener(SeekBar.OnSeekBarChangeListener listener) {
        mSeekListener = listener;
    }

    /** Position and length in ms; ignored while the finger drags the bar. */
    public void setProgress(int position, int duration) {
        if (!mTracking) {
            mSeekBar.setMax(duration);
            mSeekBar.setProgress(position);
        }
    }

    public void updateSeekState(boolean active) {
        mSeekBar.getThumb().setAlpha(active ? 255 : 0);
        mSeekBar.setScaleY(active ? 1f : 0.5f);
    }
}
