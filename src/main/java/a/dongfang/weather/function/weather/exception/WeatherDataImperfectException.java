/*
 * Checked exception that carries only a message and cannot be subclassed.
 */
package a.dongfang.weather.function.weather.exception;

public final class WeatherDataImperfectException extends Exception {
    public WeatherDataImperfectException(String msg) {
        super(msg);
    }
}
