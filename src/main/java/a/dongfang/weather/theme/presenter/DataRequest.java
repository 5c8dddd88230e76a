/*
 * Defines a POST request whose form parameters and response parsing both come from an
 * INetworkResponseParser. This lets one request class serve any payload type T. The constructor
 * stores the parser, and both overrides simply delegate to it.
 */
package a.dongfang.weather.theme.presenter;

import app.net.request.Request;
import app.net.request.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.Map;

public class DataRequest<T> extends Request<T> {

    /**
     * This field is public and is set only by the constructor. If the parser is null, both
     * overrides throw NullPointerException.
     */
    public INetworkResponseParser<T> mNetworkResponseParser;

    public interface INetworkResponseParser<T> {

        Map<String, String> getPostParams();

        Response<T> parseNetworkResponse(NetworkResponse response);
    }

    public DataRequest(String url, INetworkResponseParser networkResponseParser, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {

        // 1 selects a POST request
        super(1, url, null, listener, errorListener);
        mNetworkResponseParser = networkResponseParser;
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
    }

    @Override
    public Map<String, String> getPostParams() {
        // The request itself adds nothing, so whatever map the parser returns becomes the POST
        // parameters.
        return mNetworkResponseParser.getPostParams();
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        return mNetworkResponseParser.parseNetworkResponse(response);
    }
}
