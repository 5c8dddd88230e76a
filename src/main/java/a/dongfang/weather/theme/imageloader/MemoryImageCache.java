package a.dongfang.weather.theme.imageloader;

import com.bumptech.glide.Glide;

import a.dongfang.weather.WeatherAppState;

/**
 * The in-memory cache of store images, which is Glide's memory cache.
 */
public class MemoryImageCache {

    public static MemoryImageCache sInstance;

    public static MemoryImageCache getInstance() {
        if (sInstance == null) {
            sInstance = new MemoryImageCache();
        }
        return sInstance;
    }

    /**
     * Must run on the main thread.
     */
    public void clear() {
        Glide.get(WeatherAppState.getContext()).clearMemory();
    }
}
