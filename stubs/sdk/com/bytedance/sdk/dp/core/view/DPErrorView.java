/*
 * Stand-in for com.bytedance.sdk.dp.core.view.DPErrorView of the content SDK (not served): a
 * "failed to load" message with a retry button, over the page it belongs to.
 */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

import app.draw.layer.listener.ErrorViewClickListener;

public class DPErrorView extends FrameLayout {

    public OnClickListener mRetryListener;

    public DPErrorView(Context context) {
        this(context, null);
    }

    public DPErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText(R.string.ttdp_str_load_error);
        box.addView(message);
        Button retry = new Button(context);
        retry.setText(R.string.ttdp_str_retry);
        retry.setOnClickListener(new ErrorViewClickListener(this));
        box.addView(retry);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static OnClickListener getClickListener(DPErrorView view) {
        return view.mRetryListener;
    }

    public void setRetryListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void setVisible(boolean visible) {
        show(visible);
    }
}
