/*
 * Stand-in for the wallpaper cache of the live-wallpaper SDK (package wallpaper.cache), which no
 * registry serves: it keeps the listener the app sets and tells whether the SDK's
 * ImageWallpaperService is the system wallpaper.
 */
package wallpaper.cache;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

import com.help.safewallpaper.service.ImageWallpaperService;

public class WallpaperCache {

    /** Told when the live wallpaper starts as the system wallpaper. */
    public interface Listener {
        void onLiveWallpaperSet(Context context);
    }

    private static final WallpaperCache sInstance = new WallpaperCache();

    private Listener mListener;

    public static WallpaperCache getInstance() {
        return sInstance;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Called by ImageWallpaperService when its engine runs as the system wallpaper. */
    public void notifyLiveWallpaperSet(Context context) {
        if (mListener != null) {
            mListener.onLiveWallpaperSet(context);
        }
    }

    public boolean isLiveWallpaperSet(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName())
                && ImageWallpaperService.class.getName().equals(info.getServiceName());
    }
}
