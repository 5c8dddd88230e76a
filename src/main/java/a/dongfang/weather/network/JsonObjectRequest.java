/*
 * Volley JSON object request whose parser decompresses the body first when isDataCompressed
 * returns true, then decodes and parses it.
 */
package a.dongfang.weather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.util.compress.Decompressor;

import org.json.JSONObject;

public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest implements IRequest {

    public JsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * A decompression failure keeps the original bytes. A charset or JSON error becomes a
     * ParseError, which Volley delivers to the error listener instead of a result.
     */
    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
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
            // A body that is not a JSON object, such as an array or empty text, makes the
            // JSONObject constructor throw.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public boolean isDataCompressed() {
        // Returns false here, so response.data is parsed as received.
        return false;
    }
}
