/*
 * Parses the whole response body into one mClass instance with Gson, after optional decompression.
 * The decoded text is saved in mOriginalResult so BaseRequest can deliver it together with the
 * object.
 */
package a.dongfang.weather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.util.compress.Decompressor;
import com.google.gson.Gson;

public class GsonRequest<T> extends BaseRequest<T> {
    public Class<T> mClass;
    public Gson mGson;

    public GsonRequest(String url, Class<T> cls, HttpRequestFactory.ResponseListener<T> listener,
                       Response.ErrorListener errorListener) {
        this(0, url, cls, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> cls, HttpRequestFactory.ResponseListener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mGson = new Gson();
        mClass = cls;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = response.data;
            if (data == null || data.length == 0) {
                String value = "";
                if (response.headers != null && !response.headers.isEmpty()) {
                    for (String key : response.headers.keySet()) {
                        value += "key= " + key + " and value= " + response.headers.get(key);
                    }
                }
            }
            // As in GsonArrayRequest, if Decompressor.decompress throws, the original response.data
            // bytes are parsed.
            if (isDataCompressed()) {
                try {
                    data = Decompressor.decompress(response.data);
                } catch (Exception e) {

                }
            }
            // A null body makes this String constructor throw, which ends as a ParseError. An
            // empty body yields an empty string, for which Gson returns null, so success is
            // delivered with a null object.
            mOriginalResult = new String(data, HttpHeaderParser.parseCharset(response.headers));

            // Cache headers are parsed from the same response, so the caller's cache follows the
            // server's expiry headers.
            return Response.success(mGson.fromJson(mOriginalResult, mClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Exceptions from decoding or from Gson, such as a JSON type mismatch, are wrapped
            // here rather than thrown to the caller.
            return Response.error(new ParseError(e));
        }
    }
}
