package a.dongfang.weather.theme.imageloader;

import com.bumptech.glide.Glide;

import android.content.Context;

/**
 * The store's image loading, which Glide does.
 */
public class RequestManager {

    public static void init(Context context) {
        Glide.get(context);
    }
}
