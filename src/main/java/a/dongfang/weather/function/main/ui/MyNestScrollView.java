/*
 * NestedScrollView that forwards every scroll position change to one optional listener, after the
 * superclass has handled the change.
 */
package a.dongfang.weather.function.main.ui;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class MyNestScrollView extends NestedScrollView {
    public OnScrollChangedListener listener;

    public MyNestScrollView(Context context) {
        super(context);
    }

    public MyNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        // Changes are reported only while a listener is set; with none attached, the view still
        // scrolls normally.
        if (listener != null) {
            listener.onScrollChange(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }


    /**
     * Only one listener is kept: each call replaces the previous one, and passing null stops the
     * reports.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }
}
