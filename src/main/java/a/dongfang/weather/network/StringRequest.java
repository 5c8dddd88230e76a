/*
 * Volley string request whose parser decompresses the body first when isDataCompressed returns
 * true, then decodes it to text.
 */
package a.dongfang.weather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.util.compress.Decompressor;

public class StringRequest extends com.android.volley.toolbox.StringRequest implements IRequest {

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    /**
     * Never reports an error: if decoding throws, the original response.data is decoded with the
     * platform default charset instead, and that text still goes to Response.success.
     */
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        try {
            byte[] data = response.data;
            if (isDataCompressed()) {
                try {
                    data = Decompressor.decompress(response.data);
                } catch (Exception e) {
                    // fall back to the raw bytes
                }
            }
            // Without a charset in Content-Type, Volley's single-argument parseCharset falls back
            // to ISO-8859-1, not UTF-8.
            parsed = new String(data, HttpHeaderParser.parseCharset(response.headers));
        } catch (Exception e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public boolean isDataCompressed() {
        return false;
    }
}
