package app.net.request;

/**
 * A server answer that could not be parsed into the expected data.
 */
public class DataParseException extends ProtocolException {

    public DataParseException(Throwable cause) {
        super(cause);
    }
}
