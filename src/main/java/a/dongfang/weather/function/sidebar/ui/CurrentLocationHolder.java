/*
 * Keeps one shared current city id and tells registered listeners when it changes. A call to
 * notifyCurrentCityChange with a new, non-empty id stores that id and then calls each listener
 * with the old and new ids. A call to setCurrentCityId stores an id without telling anyone.
 * Listeners stay registered until they are removed one by one or until clean drops all of them.
 */
package a.dongfang.weather.function.sidebar.ui;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class CurrentLocationHolder {
    public static CurrentLocationHolder sHolder;
    public ArrayList<OnCurrentCityChangeListener> mCityChangeListeners = new ArrayList();
    public String mCurrentCityId;

    public interface OnCurrentCityChangeListener {
        void onCurrentCityChange(String oldCityId, String newCityId);
    }

    private void cleanOnCurrentCityChangeListeners() {
        this.mCityChangeListeners.clear();
    }

    public static CurrentLocationHolder getInstance() {
        if (sHolder == null) {
            synchronized (CurrentLocationHolder.class) {
                sHolder = new CurrentLocationHolder();
            }
        }
        return sHolder;
    }

    public void addOnCurrentCityChangeListener(OnCurrentCityChangeListener listener) {
        if (listener != null) {
            this.mCityChangeListeners.add(listener);
        }
    }

    public void clean() {
        cleanOnCurrentCityChangeListeners();
    }

    public String getCurrentCityId() {
        return this.mCurrentCityId;
    }

    public void notifyCurrentCityChange(String newCityId) {
        // Empty ids and the id already held are ignored. For example, notifying "A" while "A" is
        // current fires no callbacks, and the stored id is left as it was.
        if (!TextUtils.isEmpty(newCityId) && !newCityId.equals(this.mCurrentCityId)) {
            String oldCityId = this.mCurrentCityId;
            // The new id is stored before the callbacks run, so a listener that calls
            // getCurrentCityId sees the new value.
            this.mCurrentCityId = newCityId;
            // Iterating a clone lets a listener add or remove listeners from inside its callback
            // without a ConcurrentModificationException. Such changes apply from the next
            // notification on.
            Iterator it = ((ArrayList) this.mCityChangeListeners.clone()).iterator();
            while (it.hasNext()) {
                ((OnCurrentCityChangeListener) it.next()).onCurrentCityChange(oldCityId, this.mCurrentCityId);
            }
        }
    }

    public void removeOnCurrentCityChangeListener(OnCurrentCityChangeListener listener) {
        if (listener != null) {
            this.mCityChangeListeners.remove(listener);
        }
    }

    /**
     * Because this setter skips notification, a later notifyCurrentCityChange with the same id is
     * treated as no change.
     */
    public void setCurrentCityId(String cityId) {
        this.mCurrentCityId = cityId;
    }
}
