/*
 * Volley JSON array request whose parser decompresses the body first when isDataCompressed returns
 * true, then decodes and parses it.
 */
package a.dongfang.weather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.util.compress.Decompressor;

import org.json.JSONArray;

public class JsonArrayRequest extends com.android.volley.toolbox.JsonArrayRequest implements IRequest {

    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener,
                            Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public JsonArrayRequest(int method, String url, JSONArray jsonRequest,
                            Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * A decompression failure keeps the original bytes. A charset or JSON error becomes a
     * ParseError, which Volley delivers to the error listener instead of a result.
     */
    @Override
    public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = response.data;
            if (isDataCompressed()) {
                try {
                    data = Decompressor.decompress(response.data);
                } catch (Exception e) {
                    // fall back to the raw bytes
                }
            }
            // Uses the charset from the Content-Type header, or PROTOCOL_CHARSET when the header
            // names none.
            String jsonString = new String(data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public boolean isDataCompressed() {
        // Returns false here, so the decompression branch is skipped and the raw body is parsed.
        return false;
    }
}
