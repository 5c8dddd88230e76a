/*
 * Card header that binds a title and an optional "more" label from its inflated children, and lets
 * callers set their text and visibility.
 */
package a.dongfang.weather.ui;

import a.dongfang.weather.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardViewTitle extends LinearLayout {
    public TextView mMore;
    public LocalizedTextView mTitle;

    public CardViewTitle(Context context) {
        super(context);
    }

    public CardViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Children are looked up by id after inflation. If the layout lacks either view, that field
     * stays null and the matching setters do nothing.
     */
    public void onFinishInflate() {
        super.onFinishInflate();
        this.mMore = (TextView) findViewById(R.id.tv_more);
        this.mTitle = (LocalizedTextView) findViewById(R.id.weather_forecast_tv_pre);
    }

    public void setMore(int resId) {
        if (this.mMore != null) {
            this.mMore.setText(resId);
        }
    }

    public void setMoreVisible(boolean visible) {
        if (this.mMore == null) {
            return;
        }
        if (visible) {
            this.mMore.setVisibility(View.VISIBLE);
        } else {
            // Uses GONE rather than INVISIBLE, so the hidden label frees its space in the row.
            this.mMore.setVisibility(View.GONE);
        }
    }

    public void setTitle(int resId) {
        if (this.mTitle != null) {
            this.mTitle.setLocalizedText(resId);
        }
    }
}
