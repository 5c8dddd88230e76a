/*
 * Row of ImageView dots: init sets how many there are, setCurSel highlights one, and setSpace sets
 * the gaps between them.
 */
package a.dongfang.weather.ui;

import a.dongfang.weather.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Indicator extends LinearLayout {
    /**
     * Used by later init and setCurSel calls; setSelUnselImg does not repaint dots already shown.
     */
    public int mImgSelID = R.mipmap.gw_weather_detail_sel;
    public int mImgUnSelID = R.mipmap.gw_weather_detail_unsel;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int number) {
        int count = getChildCount();
        // Example: with 3 dots, init(5) adds two unselected dots, and init(1) removes the last
        // two, starting from the end.
        int n = number - count;
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                ImageView iv = new ImageView(getContext());
                iv.setImageResource(mImgUnSelID);
                addView(iv);
            }
        } else if (n < 0) {
            for (int i = 0; i < Math.abs(n); i++) {
                removeViewAt(count - 1);
                count--;
            }
        }
    }

    public void setCurSel(int num) {
        if (num < 0 && num >= getChildCount()) {
            return;
        }
        // A num outside 0 to count-1 matches no child, so every dot shows the unselected image.
        for (int i = 0; i < getChildCount(); i++) {
            if (i == num) {
                ((ImageView) getChildAt(i)).setImageResource(mImgSelID);
            } else {
                ((ImageView) getChildAt(i)).setImageResource(mImgUnSelID);
            }
        }
    }

    public void setSelUnselImg(int selRes, int unselRes) {
        mImgSelID = selRes;
        mImgUnSelID = unselRes;
    }

    public void setSpace(int space) {
        // Each neighbouring pair gets s on both facing sides, so space 10 gives 10 px gaps and an
        // odd 9 gives 8; this padding replaces any padding set before.
        int s = space / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                ((ImageView) getChildAt(i)).setPadding(0, 0, s, 0);
            } else if (i == count - 1) {
                ((ImageView) getChildAt(i)).setPadding(s, 0, 0, 0);
            } else {
                ((ImageView) getChildAt(i)).setPadding(s, 0, s, 0);
            }
        }
    }
}
