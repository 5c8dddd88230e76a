package a.dongfang.weather.ui.ad;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of an ad view; keeps the area of the ad tip, given in the parent's coordinates.
 */
public class AdContent extends FrameLayout {
    public Rect mAdTipClickRect;

    public AdContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdTipClickRect(Rect rect) {
        mAdTipClickRect = rect;
    }
}
