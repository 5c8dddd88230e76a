/*
 * Turns an HttpRequest and an OnRequestListener into request objects of five kinds: Gson single
 * object, Gson array, JSON object, JSON array and plain string. Each factory method wraps the
 * listener in an error callback and a success callback that pass the HttpRequest back with the
 * result and its raw text. The request is then subclassed anonymously so headers, params and the
 * compression flag are read from the HttpRequest whenever they are requested. Tag and retry policy
 * are copied once, at creation. Builder collects the method, HttpRequest, listener and target
 * class, and delegates to these static methods.
 */
package a.dongfang.weather.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestFactory {

    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * The result is typed loosely: the listener receives the parsed ArrayList as an Object,
     * together with the text kept in mOriginalResult.
     */
    public static GsonArrayRequest createGsonArrayRequest(int method, final HttpRequest httpRequest,
                                                          Class<?> clazz, final HttpRequestManager.OnRequestListener l) {
        com.android.volley.Response.ErrorListener errorListener = getErrorListener(httpRequest, l);
        ResponseListener<?> listener = getListener(httpRequest, l);
        // These overrides delegate rather than copy. Changing headers, params or the compression
        // flag on httpRequest after this call still affects the request whenever it reads them.
        GsonArrayRequest request = new GsonArrayRequest(method, httpRequest.getUrl(),
                clazz, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return httpRequest.getHeaders();
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return httpRequest.getParams();
            }

            @Override
            public boolean isDataCompressed() {
                return httpRequest.isDataCompressed();
            }
        };
        // The tag is copied now, so a later setTag on httpRequest does not reach this request.
        request.setTag(httpRequest.getTag());
        RetryPolicy retryPolicy = httpRequest.getRetryPolicy();
        // Without a policy on httpRequest, the request keeps whatever default its constructor set.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        return request;
    }

    /**
     * Built the same way as createGsonArrayRequest, but the body is parsed into a single clazz
     * instance.
     */
    public static GsonRequest<?> createGsonRequest(int method, final HttpRequest httpRequest,
                                                   Class<?> clazz, final HttpRequestManager.OnRequestListener l) {
        com.android.volley.Response.ErrorListener errorListener = getErrorListener(httpRequest, l);
        ResponseListener<?> listener = getListener(httpRequest, l);
        GsonRequest<?> request = new GsonRequest(method, httpRequest.getUrl(),
                clazz, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return httpRequest.getHeaders();
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return httpRequest.getParams();
            }

            @Override
            public boolean isDataCompressed() {
                return httpRequest.isDataCompressed();
            }
        };
        request.setTag(httpRequest.getTag());
        RetryPolicy retryPolicy = httpRequest.getRetryPolicy();
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        return request;
    }

    /**
     * Success here bypasses getListener: the JSON array is passed with its toString form as the
     * raw text, so its formatting can differ from the bytes the server sent.
     */
    public static JsonArrayRequest createJsonArrayRequest(int method,
                                                          final HttpRequest httpRequest, final HttpRequestManager.OnRequestListener<JSONArray> l) {
        final HttpRequestManager.OnRequestListener listener = l;
        com.android.volley.Response.ErrorListener errorListener = getErrorListener(httpRequest, l);
        JsonArrayRequest request = new JsonArrayRequest(method, httpRequest.getUrl(),
                httpRequest.getJsonArrayRequest(), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A null listener silently drops the result, matching the error path.
                if (listener != null) {
                    listener.onSuccess(httpRequest, response, response.toString());
                }
            }
        }, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return httpRequest.getHeaders();
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return httpRequest.getParams();
            }

            @Override
            public boolean isDataCompressed() {
                return httpRequest.isDataCompressed();
            }
        };
        request.setTag(httpRequest.getTag());
        RetryPolicy retryPolicy = httpRequest.getRetryPolicy();
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        return request;
    }

    /**
     * Mirrors createJsonArrayRequest, for a JSON object body taken from getJsonRequest.
     */
    public static JsonObjectRequest createJsonRequest(int method, final HttpRequest httpRequest,
                                                      final HttpRequestManager.OnRequestListener<JSONObject> l) {
        final HttpRequestManager.OnRequestListener listener = l;
        com.android.volley.Response.ErrorListener errorListener = getErrorListener(httpRequest, l);
        JsonObjectRequest request = new JsonObjectRequest(method, httpRequest.getUrl(),
                httpRequest.getJsonRequest(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener != null) {
                    listener.onSuccess(httpRequest, response, response.toString());
                }
            }
        }, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return httpRequest.getHeaders();
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return httpRequest.getParams();
            }

            @Override
            public boolean isDataCompressed() {
                return httpRequest.isDataCompressed();
            }
        };
        request.setTag(httpRequest.getTag());
        RetryPolicy retryPolicy = httpRequest.getRetryPolicy();
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        return request;
    }

    /**
     * The only factory method that sends httpRequest's post body.
     */
    public static StringRequest createStringRequest(int method, final HttpRequest httpRequest,
                                                    final HttpRequestManager.OnRequestListener listener) {
        com.android.volley.Response.ErrorListener errorListener = getErrorListener(httpRequest, listener);
        ResponseListener responseListener = getListener(httpRequest, listener);
        StringRequest request = new StringRequest(method, httpRequest.getUrl(),
                responseListener, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes without an argument uses the platform default charset, so how non-ASCII
                // text is encoded depends on the device setting.
                if (!TextUtils.isEmpty(httpRequest.getPostBody())) {
                    return httpRequest.getPostBody().getBytes();
                }
                // A null or empty post body falls back to the superclass body.
                return super.getBody();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return httpRequest.getHeaders();
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return httpRequest.getParams();
            }

            @Override
            public boolean isDataCompressed() {
                return httpRequest.isDataCompressed();
            }
        };
        request.setTag(httpRequest.getTag());
        RetryPolicy retryPolicy = httpRequest.getRetryPolicy();
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        return request;
    }

    /**
     * Errors reach the listener together with the originating HttpRequest, so one listener can
     * tell calls apart. With a null listener, errors are discarded.
     */
    public static com.android.volley.Response.ErrorListener getErrorListener(final HttpRequest httpRequest,
                                                                             final HttpRequestManager.OnRequestListener l) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (l != null) {
                    l.onError(httpRequest, error);
                }
            }
        };
    }

    /**
     * Both callbacks forward to onSuccess with the HttpRequest. The single-argument form builds
     * the raw text from response.toString(), or uses null when the response is null. The
     * two-argument form, which BaseRequest.deliverResponse calls, passes the decoded body text.
     */
    public static ResponseListener<?> getListener(final HttpRequest httpRequest,
                                                  final HttpRequestManager.OnRequestListener l) {
        return new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                if (l != null) {
                    String originalResult = null;
                    if (response != null) {
                        originalResult = response.toString();
                    }
                    l.onSuccess(httpRequest, response, originalResult);
                }
            }

            @Override
            public void onResponse(Object response, String originalResult) {
                if (l != null) {
                    l.onSuccess(httpRequest, response, originalResult);
                }
            }
        };
    }

    /**
     * Adds a callback that carries the response text beside the parsed value; BaseRequest calls
     * only this form.
     */
    public interface ResponseListener<T> extends Response.Listener<T> {

        void onResponse(T response, String originalResult);

    }

    /**
     * Collects four inputs and forwards them to the matching static factory method. Fields left
     * unset keep their defaults: the method is 0, and the class and listener are null.
     */
    public static class Builder {
        public HttpRequest mHttpRequest;
        public int mMethod;
        public HttpRequestManager.OnRequestListener mListener;
        public Class<?> mClazz;

        public GsonArrayRequest createGsonArrayRequest() {
            return HttpRequestFactory.createGsonArrayRequest(mMethod, mHttpRequest, mClazz, mListener);
        }

        public GsonRequest<?> createGsonRequest() {
            return HttpRequestFactory.createGsonRequest(mMethod, mHttpRequest, mClazz, mListener);
        }

        /**
         * The JSON and string variants ignore mClazz.
         */
        public JsonArrayRequest createJsonArrayRequest() {
            return HttpRequestFactory.createJsonArrayRequest(mMethod, this.mHttpRequest, this.mListener);
        }

        public JsonObjectRequest createJsonRequest() {
            return HttpRequestFactory.createJsonRequest(mMethod, this.mHttpRequest, this.mListener);
        }

        public StringRequest createStringRequest() {
            return HttpRequestFactory.createStringRequest(mMethod, this.mHttpRequest, this.mListener);
        }

        public Builder setClazz(Class<?> clazz) {
            this.mClazz = clazz;
            return this;
        }

        /**
         * Unlike the other setters, this returns nothing, so it cannot sit in a setter chain and
         * must be called separately before any create method.
         */
        public void setHttpRequest(HttpRequest httpRequest) {
            this.mHttpRequest = httpRequest;
        }

        public Builder setMethod(int method) {
            this.mMethod = method;
            return this;
        }

        public Builder setOnRequestListener(HttpRequestManager.OnRequestListener l) {
            this.mListener = l;
            return this;
        }
    }

}
