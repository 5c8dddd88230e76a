package a.dongfang.weather.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * How a bitmap is decoded: explicit decode options, or else a target size, which starts as the
 * screen size.
 */
public class BitmapConfig {

    private BitmapFactory.Options mOptions;
    private final int mWidth;
    private final int mHeight;

    public BitmapConfig(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }

    public BitmapFactory.Options getOptions() {
        return mOptions;
    }

    public void setOptions(BitmapFactory.Options options) {
        mOptions = options;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
