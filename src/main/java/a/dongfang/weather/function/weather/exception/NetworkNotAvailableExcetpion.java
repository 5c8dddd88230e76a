/*
 * Checked exception that carries only a message and cannot be subclassed.
 */
package a.dongfang.weather.function.weather.exception;

public final class NetworkNotAvailableExcetpion extends Exception {
    public NetworkNotAvailableExcetpion(String msg) {
        super(msg);
    }
}
