package a.dongfang.weather.theme.bean;

import android.graphics.Bitmap;

/**
 * One preview picture: a decoded bitmap, or the URL to load it from when there is none.
 */
public class BitmapBean {

    public Bitmap mBitmap;
    public String mBitmapURL;

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public String getBitmapURL() {
        return mBitmapURL;
    }

    public void setBitmapURL(String bitmapURL) {
        mBitmapURL = bitmapURL;
    }
}
