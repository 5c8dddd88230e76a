package a.dongfang.weather.applications;

import O00000oO.O0000oOO.O000000o.O00000Oo_2;
import O00000oO.O0000oOo.O000000o.O000000o_2;

import a.dongfang.weather.utils.AppUtils;
import a.earn.walkmoney.initializer.CommonProcessInitializer;
import a.earn.walkmoney.initializer.MainProcessInitializer;
import a.earn.walkmoney.initializer.StubProcessInitializer;

import android.annotation.SuppressLint;

@SuppressLint("Registered")
public class AppApplication extends O000000o_2 {
    public static CommonProcessInitializer mInitializer;
    public static O00000Oo_2 refWatcher;

    public static final Companion Companion = new Companion();

    private final DelegateInitializer newMainProcessInitializer() {
        return new MainProcessInitializer();
    }

    private final DelegateInitializer newStubProcessInitializer() {
        return new StubProcessInitializer();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // When this check is true, no initializer is built. mInitializer then stays null and
        // getRefWatcher returns null.
        if (O00000oO.O0000oOO.O000000o.O000000o_2.O000000o(this))
            return;
        CommonProcessInitializer initializer;
        // The main process gets the main initializer and every other process gets the stub one.
        // Both are wrapped in CommonProcessInitializer.
        if (AppUtils.inMainProcess(this)) {
            initializer = new CommonProcessInitializer(newMainProcessInitializer());
        } else {
            initializer = new CommonProcessInitializer(newStubProcessInitializer());
        }

        mInitializer = initializer;


        // Read back from the static field, which other code can see; the null check keeps the call
        // guarded.
        CommonProcessInitializer current = mInitializer;
        if (current != null) {
            current.appCreate(this);
        }

    }

    /**
     * Reads through the initializer, not the refWatcher field written by setRefWatcher. It is null
     * before onCreate has built one.
     */
    public static final O00000Oo_2 getRefWatcher() {
        return Companion.getRefWatcher();
    }

    public static final void setRefWatcher(O00000Oo_2 refWatcher) {
        AppApplication.refWatcher = refWatcher;
    }


    public static final class Companion {

        public final O00000Oo_2 getRefWatcher() {
            CommonProcessInitializer initializer = mInitializer;
            return initializer != null ? initializer.getRefWatcher() : null;
        }

        private final void setRefWatcher(O00000Oo_2 refWatcher) {
            AppApplication.refWatcher = refWatcher;
        }

        public final O000000o_2 getContext() {
            O000000o_2 instance = O000000o_2.getInstance();
            return instance;

        }

        public Companion() {
        }
    }


}
