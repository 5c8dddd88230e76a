/*
 * Drains an input stream in 8 KB chunks into a byte array or a decoded string, and closes any
 * Closeable while swallowing its IOException.
 */
package lib.common.core.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream; the stream is closed afterwards.
 */
public class StreamUtils {

    public static byte[] toByteArray(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs in finally, so the stream is closed after a failed read too; the read's
            // IOException still reaches the caller.
            close(in);
        }
    }

    public static String readString(InputStream in, String charset) throws IOException {
        return new String(toByteArray(in), charset);
    }

    public static void close(Closeable closeable) {
        // A null is skipped.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
