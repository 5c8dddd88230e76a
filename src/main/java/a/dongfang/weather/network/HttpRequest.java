/*
 * Mutable settings for one HTTP call, whose setters return this so calls can be chained.
 * HttpRequestFactory copies the URL, tag and retry policy when it builds a request. It reads
 * headers, params and the compression flag whenever the built request asks for them.
 */
package a.dongfang.weather.network;

import com.android.volley.RetryPolicy;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequest {

    public String mUrl;

    public Map<String, String> mHeaders;

    public Map<String, String> mParams;

    /**
     * Only requests from createStringRequest send this, and only when it is non-empty.
     */
    public String mPostBody;

    public JSONObject mJsonRequest;

    public JSONArray mJsonArrayRequest;

    public Object mTag;

    /**
     * A null value leaves the built request's own default retry policy in place.
     */
    public RetryPolicy mRetryPolicy;

    public boolean mIsDataCompressed;

    public HttpRequest() {
        // Defaulting the tag to this instance gives each request a distinct tag until setTag
        // replaces it.
        mTag = HttpRequest.this;
        // Both fields point to one immutable empty map. Callers must therefore pass new maps
        // through setHeaders or setParams instead of adding entries to what the getters return.
        mParams = mHeaders = Collections.emptyMap();
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public JSONArray getJsonArrayRequest() {
        return mJsonArrayRequest;
    }

    public JSONObject getJsonRequest() {
        return mJsonRequest;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public String getPostBody() {
        return mPostBody;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public Object getTag() {
        return mTag;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isDataCompressed() {
        return mIsDataCompressed;
    }

    public HttpRequest setDataCompressed(boolean isDataCompressed) {
        mIsDataCompressed = isDataCompressed;
        return this;
    }

    public HttpRequest setHeaders(Map<String, String> headers) {
        mHeaders = headers;
        return this;
    }

    public HttpRequest setJsonArrayRequest(JSONArray jsonArrayRequest) {
        mJsonArrayRequest = jsonArrayRequest;
        return this;
    }

    public HttpRequest setJsonRequest(JSONObject jsonRequest) {
        mJsonRequest = jsonRequest;
        return this;
    }

    public HttpRequest setParams(Map<String, String> params) {
        mParams = params;
        return this;
    }

    public HttpRequest setPostBody(String postBody) {
        mPostBody = postBody;
        return this;
    }

    public HttpRequest setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public HttpRequest setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public HttpRequest setUrl(String url) {
        mUrl = url;
        return this;
    }
}
