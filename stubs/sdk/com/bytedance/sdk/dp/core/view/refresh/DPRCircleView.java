/*
 * Stand-in for com.bytedance.sdk.dp.core.view.refresh.DPRCircleView of the content SDK (not
 * served): the round spinner badge of the refresh header.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DPRCircleView extends ImageView {

    public DPRCircleView(Context context) {
        this(context, null);
    }

    public DPRCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    /** The colour fills the circle behind the image. */
    @Override
    public void setBackgroundColor(int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
    }
}
