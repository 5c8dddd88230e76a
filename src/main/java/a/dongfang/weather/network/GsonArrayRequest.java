/*
 * Parses a JSON array response into an ArrayList, with Gson turning each element into mClass. The
 * decoded text is kept in mOriginalResult so BaseRequest can deliver it alongside the list.
 * Decompression is tried only when isDataCompressed returns true, and HttpRequestFactory ties that
 * to the HttpRequest's flag.
 */
package a.dongfang.weather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.util.compress.Decompressor;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 单独介绍一下Json的解析：可以实现Object的解析，比如String，Integer等。以及自定义的实体类，使用的
 * Gson进行的解析。
 */
public class GsonArrayRequest<T> extends BaseRequest<ArrayList<T>> {
    public Class<T> mClass;
    public Gson mGson;

    public GsonArrayRequest(String url, Class<T> cls, HttpRequestFactory.ResponseListener<ArrayList<T>> listener, Response.ErrorListener errorListener) {
        this(0, url, cls, listener, errorListener);
    }

    public GsonArrayRequest(int method, String url, Class<T> cls,
                            HttpRequestFactory.ResponseListener<ArrayList<T>> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mGson = new Gson();
        mClass = cls;
    }

    @Override
    public Response<ArrayList<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = response.data;
            // When compressed, the bytes pass through Decompressor.decompress. If that throws, the
            // original response.data bytes are parsed instead.
            if (isDataCompressed()) {
                try {
                    data = Decompressor.decompress(response.data);
                } catch (Exception e) {

                }
            }
            // The charset comes from the response headers via HttpHeaderParser. The text is stored
            // before any JSON parsing, so mOriginalResult is set even when the body turns out to
            // be malformed.
            mOriginalResult = new String(data, HttpHeaderParser.parseCharset(response.headers));
            JSONArray array = new JSONArray(mOriginalResult);
            ArrayList<T> list = new ArrayList<T>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Each element is taken as its own JSON text and parsed separately. For
                // [{"id":1},{"id":2}], Gson is called twice and the list holds two objects.
                String string = array.getString(i);
                T t = mGson.fromJson(string, mClass);
                list.add(t);
            }
            return Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure here becomes a ParseError rather than a partial list, including a body
            // that is not an array or an element that does not fit mClass.
            return Response.error(new ParseError(e));
        }
    }

}
