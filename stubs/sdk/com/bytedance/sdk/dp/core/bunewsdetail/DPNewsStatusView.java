/*
 * Stand-in for com.bytedance.sdk.dp.core.bunewsdetail.DPNewsStatusView of the content SDK (not
 * served): the loading / failed state over a part of the article page; tapping the failed state
 * retries.
 */
package com.bytedance.sdk.dp.core.bunewsdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

import app.newsdetail.text.NewsStatusClickListener;

public class DPNewsStatusView extends FrameLayout {

    public final ProgressBar mProgress;
    public final TextView mError;
    public OnClickListener mRetryListener;

    public DPNewsStatusView(Context context) {
        this(context, null);
    }

    public DPNewsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mError = new TextView(context);
        mError.setText(R.string.ttdp_str_load_error_retry);
        mError.setTextColor(Color.BLACK);
        mError.setOnClickListener(new NewsStatusClickListener(this));
        addView(mError, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showLoading();
    }

    public static OnClickListener getClickListener(DPNewsStatusView view) {
        return view.mRetryListener;
    }

    public void setRetryListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(VISIBLE);
        mError.setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        mError.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
