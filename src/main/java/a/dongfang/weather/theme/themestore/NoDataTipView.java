/*
 * Horizontal layout holding one centred tip text view with 40 dp margins on each side, limited to
 * two lines and ending in an ellipsis when the text runs longer. Callers set the message through
 * setTextView with a string resource id.
 */
package a.dongfang.weather.theme.themestore;

import app.common.util.display.ScreenSize;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 主题或者广告无数据时的提示view
 */
public class NoDataTipView extends LinearLayout {
    public TextView mTextView;

    public NoDataTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoDataTipView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mTextView = new TextView(getContext());
        int dp = ScreenSize.dp(40);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp;
        params.rightMargin = dp;
        params.gravity = Gravity.CENTER;
        mTextView.setLayoutParams(params);
        // setLines fixes the height at two lines, even for short text.
        mTextView.setLines(2);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTextView);
    }

    /**
     * 设置提示语
     */
    public void setTextView(int resId) {
        // resId must be a string resource.
        mTextView.setText(resId);
    }

}
