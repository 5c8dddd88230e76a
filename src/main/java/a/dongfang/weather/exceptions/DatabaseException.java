/*
 * Unchecked exception that can only be built by wrapping a cause.
 */
package a.dongfang.weather.exceptions;

public class DatabaseException extends RuntimeException {

    public static final long serialVersionUID = 1396155837630180169L;

    public DatabaseException(Throwable e) {
        super(e);
    }
}
