/*
 * Base link of an initializer chain: appCreate runs this link's onAppCreate first and then hands
 * the same Application to the next link, so work runs in chain order. The no-argument constructor
 * makes a last link.
 */
package a.dongfang.weather.applications;

import android.app.Application;

public abstract class DelegateInitializer implements InitialDelegate {
    public final InitialDelegate mNext;

    @Override
    public void appCreate(Application appContext) {
        this.onAppCreate(appContext);
        if (this.mNext != null) {
            InitialDelegate next = this.mNext;
            if (next != null) {
                next.appCreate(appContext);
            }
        }

    }

    public abstract void onAppCreate(Application application);

    public DelegateInitializer(InitialDelegate next) {
        this.mNext = next;
    }

    public DelegateInitializer() {
        this(null);
    }
}
