package a.dongfang.weather.theme.imageloader;

import com.bumptech.glide.Glide;

import android.content.Context;

/**
 * Deletes the store images cached on disk, off the main thread.
 */
public class DeleteLocalImageCacheRunable implements Runnable {

    public Context mContext;

    public void start(Context context) {
        mContext = context.getApplicationContext();
        new Thread(this, "DeleteLocalImageCache").start();
    }

    @Override
    public void run() {
        Glide.get(mContext).clearDiskCache();
    }
}
