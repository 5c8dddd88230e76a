package app.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * Volley request that can carry its success listener and a raw request body. Subclasses that
 * take no listener here deliver the response themselves.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    public Response.Listener<T> mListener;
    public String mRequestBody;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    public Request(int method, String url, String requestBody, Response.Listener<T> listener,
                   Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * The given body when there is one, else the encoded params.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mRequestBody == null) {
            return super.getBody();
        }
        try {
            return mRequestBody.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
