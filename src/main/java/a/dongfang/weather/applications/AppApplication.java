/*
 * Starts the app: it names the daemon service class, runs base startup, and returns early inside
 * LeakCanary's analyzer process. Otherwise it picks the main-process or stub-process delegate
 * according to AppUtils.inMainProcess, wraps it in a CommonProcessInitializer kept in a static
 * field, and calls its appCreate. RefWatcher lookups go through that stored initializer, so they
 * yield null until onCreate has assigned it.
 */
package a.dongfang.weather.applications;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import app.daemon.DaemonApplication;
import app.daemon.schedule.ScheduleService;

import a.dongfang.weather.utils.AppUtils;
import a.earn.walkmoney.initializer.CommonProcessInitializer;
import a.earn.walkmoney.initializer.MainProcessInitializer;
import a.earn.walkmoney.initializer.StubProcessInitializer;

import android.annotation.SuppressLint;

@SuppressLint("Registered")
public class AppApplication extends DaemonApplication {
    public static CommonProcessInitializer mInitializer;
    public static RefWatcher refWatcher;

    public static final Companion Companion = new Companion();

    private final DelegateInitializer newMainProcessInitializer() {
        return new MainProcessInitializer();
    }

    private final DelegateInitializer newStubProcessInitializer() {
        return new StubProcessInitializer();
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so the base class sees ScheduleService if it reads this
        // field during its own onCreate.
        mServiceDaemonCls = ScheduleService.class;
        super.onCreate();
        // In the heap-analysis process no initializer is created, which leaves mInitializer null.
        if (LeakCanary.isInAnalyzerProcess(this))
            return;
        CommonProcessInitializer initializer;
        if (AppUtils.inMainProcess(this)) {
            initializer = new CommonProcessInitializer(newMainProcessInitializer());
        } else {
            initializer = new CommonProcessInitializer(newStubProcessInitializer());
        }

        mInitializer = initializer;


        CommonProcessInitializer current = mInitializer;
        if (current != null) {
            current.appCreate(this);
        }

    }

    /**
     * Reads the watcher from the initializer, not from the static refWatcher field that
     * setRefWatcher writes.
     */
    public static final RefWatcher getRefWatcher() {
        return Companion.getRefWatcher();
    }

    public static final void setRefWatcher(RefWatcher refWatcher) {
        AppApplication.refWatcher = refWatcher;
    }


    public static final class Companion {

        public final RefWatcher getRefWatcher() {
            CommonProcessInitializer initializer = mInitializer;
            return initializer != null ? initializer.getRefWatcher() : null;
        }

        private final void setRefWatcher(RefWatcher refWatcher) {
            AppApplication.refWatcher = refWatcher;
        }

        public final DaemonApplication getContext() {
            DaemonApplication instance = DaemonApplication.getInstance();
            return instance;

        }

        public Companion() {
        }
    }


}
