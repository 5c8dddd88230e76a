/*
 * Passes each request through the chain unchanged; the static helper guesses whether buffered
 * bytes are readable text.
 */
package a.dongfang.weather.function.weather.module.okhttp.intercept;

import okhttp3.Interceptor;
import okhttp3.Response;

import okio.Buffer;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

public class HackResultIntercept implements Interceptor {
    public static final String TAG = "HackResultIntercept";
    public static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Only the first 64 bytes are copied and at most 16 code points inspected; a 10-byte
            // buffer copies all 10.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tab, newline and other whitespace controls are accepted; any other control
                // character means binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }
}
