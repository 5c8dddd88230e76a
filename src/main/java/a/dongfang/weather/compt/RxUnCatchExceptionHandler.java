/*
 * Installs a global RxJava error handler that only prints the stack trace.
 */
package a.dongfang.weather.compt;

import io.reactivex.plugins.RxJavaPlugins;

public class RxUnCatchExceptionHandler {
    public static void init() {
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
    }
}
