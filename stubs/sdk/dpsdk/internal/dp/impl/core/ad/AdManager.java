/*
 * Stand-in for the ad manager of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served). No ad SDK exists here: it keeps the owners' listeners until they are released, and a
 * load never delivers an ad, so no ad page is ever shown.
 */
package dpsdk.internal.dp.impl.core.ad;

import android.util.SparseArray;

import com.bytedance.sdk.dp.IDPAdListener;

public class AdManager {

    public static AdManager sInstance;

    public final SparseArray<IDPAdListener> mListeners = new SparseArray<>();

    public static synchronized AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    /** Keeps the listener of the request's owner; type tells draw (1) from video-card (2) ads. */
    public void addListener(int type, AdRequest request, IDPAdListener listener) {
        if (listener != null) {
            mListeners.put(request.mKey, listener);
        }
    }

    /** Asks for count ads of the request's slot. There is no ad source, so none arrives. */
    public void load(AdRequest request, int count) {
    }

    public void release(int key) {
        mListeners.remove(key);
    }
}
