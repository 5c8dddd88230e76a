/*
 * Queues HTTP requests on one shared Volley RequestQueue and reports results through
 * OnRequestListener callbacks. The overloads that take a URL wrap it, plus the params for POST, in
 * a new HttpRequest. They pass that to the matching overload that takes an HttpRequest, then
 * return it to the caller. Those overloads reject a null request and fill an
 * HttpRequestFactory.Builder with a method code, the request, the listener and, for the Gson
 * variants, an entity class. They then add the built request to the queue. The queue is built from
 * WeatherAppState.getContext(), so that context must be available before the first getInstance
 * call.
 */
package a.dongfang.weather.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import a.dongfang.weather.WeatherAppState;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestManager {

    /**
     * Set on the first getInstance call and returned by every later call while it stays non-null.
     */
    public static HttpRequestManager sInstance = null;
    /**
     * Every request built by this class is added here, and cancel acts on the same queue, so
     * callers must go through the same instance for cancel to reach their requests.
     */
    public RequestQueue mQueue = null;

    /**
     * mQueue is still null when the constructor runs, so each construction creates a separate
     * Volley queue; getInstance keeps callers on one.
     */
    public HttpRequestManager() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(WeatherAppState.getContext());
        }
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, under the class
     * lock, stops two threads that both saw null from each creating an instance and its own queue.
     */
    public static HttpRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpRequestManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Volley's cancelAll matches requests in this queue by tag equality; a cancelled request
     * delivers neither a response nor an error to its Volley listeners.
     */
    public void cancel(Object tag) {
        mQueue.cancelAll(tag);
    }

    /**
     * Handed to the builder with each request; T is the result type the caller expects, e.g.
     * JSONObject for the JSON object variants, while the Gson and String variants take the
     * listener untyped.
     */
    public interface OnRequestListener<T> {
        void onSuccess(HttpRequest httpRequest, T object, String jsonData);

        void onError(HttpRequest httpRequest, Exception e);
    }

    /**
     * Returns the HttpRequest it created so the caller keeps a handle on it; the request is
     * already in the queue when this returns.
     */
    public HttpRequest doGetGsonArrayRequest(String url, OnRequestListener onRequestListener,
                                             Class<?> classEntity) {
        HttpRequest httpRequest = new HttpRequest().setUrl(url);
        doGetGsonArrayRequest(httpRequest, onRequestListener, classEntity);
        return httpRequest;
    }

    public HttpRequest doGetGsonRequest(String url, OnRequestListener onRequestListener,
                                        Class<?> classEntity) {
        HttpRequest httpRequest = new HttpRequest().setUrl(url);
        doGetGsonRequest(httpRequest, onRequestListener, classEntity);
        return httpRequest;
    }

    /**
     * Argument order differs between the POST overloads: here and in doPostStringRequest the
     * params come before the listener, while doPostGsonRequest and both JSON POST overloads take
     * the listener first.
     */
    public HttpRequest doPostGsonArrayRequest(String url, Map<String, String> params,
                                              OnRequestListener onRequestListener, Class<?> classEntity) {
        HttpRequest httpRequest = new HttpRequest().setUrl(url).setParams(params);
        doPostGsonArrayRequest(httpRequest, onRequestListener, classEntity);
        return httpRequest;
    }

    public HttpRequest doPostGsonRequest(String url, OnRequestListener onRequestListener,
                                         Map<String, String> params, Class<?> classEntity) {
        HttpRequest httpRequest = new HttpRequest().setUrl(url).setParams(params);
        doPostGsonRequest(httpRequest, onRequestListener, classEntity);
        return httpRequest;
    }

    public HttpRequest doGetJsonArrayRequest(String url, OnRequestListener<JSONArray> onRequestListener) {
        HttpRequest httpRequest = new HttpRequest().setUrl(url);
        doGetJsonArrayRequest(httpRequest, onRequestListener);
        return httpRequest;
    }

    public HttpRequest doPostJsonArrayRequest(String url, OnRequestListener<JSONArray> onRequestListener,
                                              Map<String, String> params) {
        HttpRequest httpRequest = new HttpRequest().setUrl(url).setParams(params);
        doPostJsonArrayRequest(httpRequest, onRequestListener);
        return httpRequest;
    }

    public HttpRequest doGetJsonObjectRequest(String url, OnRequestListener<JSONObject> onRequestListener) {
        HttpRequest httpRequest = new HttpRequest().setUrl(url);
        doGetJsonObjectRequest(httpRequest, onRequestListener);
        return httpRequest;
    }

    public HttpRequest doPostJsonObjectRequest(String url, OnRequestListener<JSONObject> onRequestListener,
                                               Map<String, String> params) {
        HttpRequest httpRequest = new HttpRequest().setUrl(url).setParams(params);
        doPostJsonObjectRequest(httpRequest, onRequestListener);
        return httpRequest;
    }

    public HttpRequest doGetStringRequest(String url, OnRequestListener onRequestListener) {
        HttpRequest httpRequest = new HttpRequest().setUrl(url);
        doGetStringRequest(httpRequest, onRequestListener);
        return httpRequest;
    }

    public HttpRequest doPostStringRequest(String url, Map<String, String> params,
                                           OnRequestListener onRequestListener) {
        HttpRequest httpRequest = new HttpRequest().setUrl(url).setParams(params);
        doPostStringRequest(httpRequest, onRequestListener);
        return httpRequest;
    }

    /**
     * The same steps repeat in every HttpRequest overload below; only the method code, whether an
     * entity class is set, and which create method builds the request differ.
     */
    public void doGetGsonArrayRequest(HttpRequest httpRequest, OnRequestListener onRequestListener,
                                      Class<?> entityClass) {
        // A null httpRequest fails here before any builder is made or anything is queued.
        if (httpRequest == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }
        HttpRequestFactory.Builder builder = HttpRequestFactory.createBuilder();
        // 0 is the value of Volley's Request.Method.GET; the POST overloads pass 1, the value of
        // Request.Method.POST.
        builder.setMethod(0);
        builder.setHttpRequest(httpRequest);
        builder.setOnRequestListener(onRequestListener);
        // Entity class the Gson request is built for; the JSON and String overloads never set one.
        builder.setClazz(entityClass);
        // Returns right after queuing, without waiting for the network response.
        mQueue.add(builder.createGsonArrayRequest());
    }

    public void doGetGsonRequest(HttpRequest httpRequest, OnRequestListener onRequestListener,
                                 Class<?> entityClass) {
        if (httpRequest == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }
        HttpRequestFactory.Builder builder = HttpRequestFactory.createBuilder();
        builder.setMethod(0);
        builder.setHttpRequest(httpRequest);
        builder.setOnRequestListener(onRequestListener);
        builder.setClazz(entityClass);
        mQueue.add(builder.createGsonRequest());
    }

    public void doPostGsonArrayRequest(HttpRequest httpRequest, OnRequestListener onRequestListener,
                                       Class<?> cls) {
        if (httpRequest == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }
        HttpRequestFactory.Builder builder = HttpRequestFactory.createBuilder();
        builder.setMethod(1);
        builder.setHttpRequest(httpRequest);
        builder.setOnRequestListener(onRequestListener);
        builder.setClazz(cls);
        mQueue.add(builder.createGsonArrayRequest());
    }

    public void doPostGsonRequest(HttpRequest httpRequest, OnRequestListener onRequestListener, Class<?> cls) {
        if (httpRequest == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }
        HttpRequestFactory.Builder builder = HttpRequestFactory.createBuilder();
        builder.setMethod(1);
        builder.setHttpRequest(httpRequest);
        builder.setOnRequestListener(onRequestListener);
        builder.setClazz(cls);
        mQueue.add(builder.createGsonRequest());
    }

    public void doGetJsonArrayRequest(HttpRequest httpRequest, OnRequestListener<JSONArray> onRequestListener) {
        if (httpRequest == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }
        HttpRequestFactory.Builder builder = HttpRequestFactory.createBuilder();
        builder.setMethod(0);
        builder.setHttpRequest(httpRequest);
        builder.setOnRequestListener(onRequestListener);
        mQueue.add(builder.createJsonArrayRequest());
    }

    public void doPostJsonArrayRequest(HttpRequest httpRequest, OnRequestListener<JSONArray> onRequestListener) {
        if (httpRequest == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }
        HttpRequestFactory.Builder builder = HttpRequestFactory.createBuilder();
        builder.setMethod(1);
        builder.setHttpRequest(httpRequest);
        builder.setOnRequestListener(onRequestListener);
        mQueue.add(builder.createJsonArrayRequest());
    }

    public void doGetJsonObjectRequest(HttpRequest httpRequest, OnRequestListener<JSONObject> onRequestListener) {
        if (httpRequest == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }
        HttpRequestFactory.Builder builder = HttpRequestFactory.createBuilder();
        builder.setMethod(0);
        builder.setHttpRequest(httpRequest);
        builder.setOnRequestListener(onRequestListener);
        // JSONObject results are built with createJsonRequest, while both array overloads use
        // createJsonArrayRequest.
        mQueue.add(builder.createJsonRequest());
    }

    public void doPostJsonObjectRequest(HttpRequest httpRequest, OnRequestListener<JSONObject> onRequestListener) {
        if (httpRequest == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }
        HttpRequestFactory.Builder builder = HttpRequestFactory.createBuilder();
        builder.setMethod(1);
        builder.setHttpRequest(httpRequest);
        builder.setOnRequestListener(onRequestListener);
        mQueue.add(builder.createJsonRequest());
    }

    public void doGetStringRequest(HttpRequest httpRequest, OnRequestListener onRequestListener) {
        if (httpRequest == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }
        HttpRequestFactory.Builder builder = HttpRequestFactory.createBuilder();
        builder.setMethod(0);
        builder.setHttpRequest(httpRequest);
        builder.setOnRequestListener(onRequestListener);
        mQueue.add(builder.createStringRequest());
    }

    public void doPostStringRequest(HttpRequest httpRequest, OnRequestListener onRequestListener) {
        if (httpRequest == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }
        HttpRequestFactory.Builder builder = HttpRequestFactory.createBuilder();
        builder.setMethod(1);
        builder.setHttpRequest(httpRequest);
        builder.setOnRequestListener(onRequestListener);
        mQueue.add(builder.createStringRequest());
    }
}
