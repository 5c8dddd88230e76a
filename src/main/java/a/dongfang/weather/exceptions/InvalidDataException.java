/*
 * Checked exception, so callers must catch or declare it. It can be built empty, with a message,
 * or with a message and a cause.
 */
package a.dongfang.weather.exceptions;

public class InvalidDataException extends Exception {

    public InvalidDataException() {
        super();
    }

    public InvalidDataException(String msg) {
        super(msg);
    }

    public InvalidDataException(String msg, Throwable t) {
        super(msg, t);
    }
}
