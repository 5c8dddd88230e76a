/*
 * Checked exception carrying only a message about an auto-locate failure.
 */
package a.dongfang.weather.function.location.exception;

public final class AutoLocateFailedException extends Exception {

    public AutoLocateFailedException(String msg) {
        super(msg);
    }
}
