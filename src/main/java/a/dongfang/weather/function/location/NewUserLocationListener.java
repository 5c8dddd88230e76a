/*
 * Singleton listener that reacts to the first successful auto-location result by unregistering
 * itself from LocationManager. A failure leaves it registered, so it keeps waiting for a later
 * success.
 */
package a.dongfang.weather.function.location;

import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;

public final class NewUserLocationListener implements LocationManager.RequestLocationListener<LocationBean> {

    public static final NewUserLocationListener INSTANCE = new NewUserLocationListener();

    @Override
    public void onFail(Throwable e) {
    }

    @Override
    public void onSuccess(LocationBean bean) {
        // only the first located result is of interest, stop listening afterwards
        LocationManager.getInstance().removeAutoLocationListener(this);
    }
}
