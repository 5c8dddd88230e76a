package a.dongfang.weather.theme.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame of a page that holds its data layout beside its loading and error views.
 */
public class ContentFrame extends FrameLayout {

    public ViewGroup mDataLayout;

    public ContentFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataLayout(LayoutInflater inflater, int layoutRes) {
        mDataLayout = (ViewGroup) inflater.inflate(layoutRes, this, false);
        addView(mDataLayout, 0);
    }

    public ViewGroup getDataLayout() {
        return mDataLayout;
    }
}
