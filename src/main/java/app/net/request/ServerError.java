package app.net.request;

/** Indicates that there was a server error. */
public class ServerError extends ServerFailure {
    public ServerError(NetworkResponse response) {
        super(response);
    }
}
