package a.earn.walkmoney.initializer;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import app.update.UpdateSdk;

import a.dongfang.weather.BuildConfig;
import a.dongfang.weather.applications.DelegateInitializer;
import a.dongfang.weather.applications.InitialDelegate;
import a.dongfang.weather.compt.RxUnCatchExceptionHandler;

import android.app.Application;
import android.content.Context;

/**
 * First link of the start-up chain, run in every process before the process's own initializer.
 */
public class CommonProcessInitializer extends DelegateInitializer {

    public RefWatcher mRefWatcher;

    public CommonProcessInitializer(InitialDelegate next) {
        super(next);
    }

    @Override
    public void onAppCreate(Application application) {
        mRefWatcher = LeakCanary.install(application);
        RxUnCatchExceptionHandler.init();
        // The upgrade SDK keeps the application for its config services, which other screens
        // create early.
        UpdateSdk.init(application, BuildConfig.VERSION_CODE);
    }

    public RefWatcher getRefWatcher() {
        return mRefWatcher;
    }

    /**
     * Remote config belongs to the main process: forwarded only when the next link is the main
     * initializer.
     */
    public void refreshConfig(Context context) {
        if (mNext instanceof MainProcessInitializer) {
            ((MainProcessInitializer) mNext).refreshConfig(context);
        }
    }
}
