/*
 * Stand-in for the title bar of the content SDK com.bytedance.sdk.dp's author page (not served):
 * a close button over a line; the page's script sets the colour of both.
 */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

import app.dp.ui.core.util.ColorParser;

public class DPTitleBar extends LinearLayout {

    public final TextView mClose;
    public final View mLine;

    public DPTitleBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mClose = new TextView(context);
        mClose.setText(R.string.ttdp_str_close);
        addView(mClose);
        mLine = new View(context);
        addView(mLine, new LayoutParams(LayoutParams.MATCH_PARENT, ColorParser.dpToPx(1)));
        setLineColor(Color.parseColor("#191919"));
    }

    public void setLineColor(int color) {
        mClose.setTextColor(color);
        mLine.setBackgroundColor(color);
    }
}
