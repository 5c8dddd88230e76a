package app.net.request;

import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Indicates that there was an authentication failure when performing a Request.
 */
public class AuthError extends VolleyError {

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
