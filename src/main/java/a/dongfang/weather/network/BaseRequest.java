/*
 * Holds the listener for a parsed result and the raw response text. A subclass's
 * parseNetworkResponse stores the decoded body in mOriginalResult, and deliverResponse later hands
 * both to the ResponseListener. Compression is off unless a subclass overrides it.
 */
package a.dongfang.weather.network;

import app.net.request.Request;
import com.android.volley.Response;

public abstract class BaseRequest<T> extends Request<T> implements IRequest {

    /**
     * @Fields mOriginalResult 服务器返回的原始数据
     */
    public String mOriginalResult;

    public HttpRequestFactory.ResponseListener<T> mListener;

    public BaseRequest(int method, String url, HttpRequestFactory.ResponseListener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    public void deliverResponse(T response) {
        // mListener must be non-null by this point, since it is called without a check.
        mListener.onResponse(response, mOriginalResult);
    }

    @Override
    public boolean isDataCompressed() {
        return false;
    }

}
