/*
 * Unchecked exception, created empty or wrapping a cause, so it needs no throws clause.
 */
package a.dongfang.weather.exceptions;

public class DatabaseCorruptException extends RuntimeException {

    public static final long serialVersionUID = -8490178851301231237L;

    public DatabaseCorruptException() {
        super();
    }

    public DatabaseCorruptException(Throwable e) {
        super(e);
    }
}
