/*
 * Stand-in for com.bytedance.sdk.dp.core.view.DPDrawLineBar of the content SDK (not served): the
 * loading line under a video. show() fades it in and then loops the line (0..200, see
 * app.draw.layer.listener.LineBarUpdateListener); hide() fades it out and stops the loop.
 */
package com.bytedance.sdk.dp.core.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.draw.layer.listener.LineBarHideListener;
import app.draw.layer.listener.LineBarRestartListener;
import app.draw.layer.listener.LineBarUpdateListener;

public class DPDrawLineBar extends FrameLayout {

    public View mLineView;
    public ValueAnimator mLineAnimator;
    public LineBarUpdateListener mLineUpdateListener;

    public DPDrawLineBar(Context context) {
        this(context, null);
    }

    public DPDrawLineBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineView = new View(context);
        mLineView.setBackgroundColor(Color.WHITE);
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mLineUpdateListener = new LineBarUpdateListener(this);
        mLineAnimator = ValueAnimator.ofInt(0, 200);
        mLineAnimator.setDuration(800);
        mLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        setVisibility(INVISIBLE);
    }

    public static ValueAnimator getLineAnimator(DPDrawLineBar bar) {
        return bar.mLineAnimator;
    }

    public static View getLineView(DPDrawLineBar bar) {
        return bar.mLineView;
    }

    public static LineBarUpdateListener getLineUpdateListener(DPDrawLineBar bar) {
        return bar.mLineUpdateListener;
    }

    public void show() {
        setVisibility(VISIBLE);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f).setDuration(150);
        fadeIn.addListener(new LineBarRestartListener(this));
        fadeIn.start();
    }

    public void hide() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, ALPHA, getAlpha(), 0f).setDuration(150);
        fadeOut.addListener(new LineBarHideListener(this));
        fadeOut.start();
    }
}
