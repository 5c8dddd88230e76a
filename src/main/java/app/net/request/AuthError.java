package app.net.request;

import android.content.Intent;

/**
 * Indicates that there was an authentication failure when performing a Request.
 */
public class AuthError extends RequestError {

    public AuthError(NetworkResponse response) {
        super(response);
    }

    /**
     * An intent that can be used to resolve this exception.
     */
    public Intent intent;

    @Override
    public String getMessage() {
        // Message is replaced only when a resolving intent is set; otherwise the parent message is
        // kept.
        if (intent != null) {
            return "User needs to (re)enter credentials.";
        }
        return super.getMessage();
    }
}
