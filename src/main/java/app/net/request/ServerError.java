package app.net.request;

import com.android.volley.NetworkResponse;

/** Indicates that there was a server error. */
public class ServerError extends com.android.volley.ServerError {
    public ServerError(NetworkResponse response) {
        super(response);
    }
}
