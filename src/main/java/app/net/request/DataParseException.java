package app.net.request;

/**
 * A server answer that could not be parsed into the expected data.
 */
public class DataParseException extends Exception {

    public DataParseException(Throwable cause) {
        super(cause);
    }
}
