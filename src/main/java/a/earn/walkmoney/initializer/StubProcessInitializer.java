package a.earn.walkmoney.initializer;

import a.dongfang.weather.applications.DelegateInitializer;

import android.app.Application;

/**
 * Initializer of the app's other processes: they need nothing beyond CommonProcessInitializer.
 */
public class StubProcessInitializer extends DelegateInitializer {

    @Override
    public void onAppCreate(Application application) {
    }
}
