/*
 * Rewrites successful responses from the service at BaseUrl.url so that leading and trailing
 * whitespace is trimmed from their body text, keeping the original content type. Requests to other
 * hosts, failed responses and bodiless responses pass through untouched. Any error while rewriting
 * falls back to the response from the chain. A separate static helper writes a string to a log
 * file on external storage.
 */
package a.dongfang.weather.function.weather.module.okhttp.intercept;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import a.dongfang.weather.function.weather.module.okhttp.BaseUrl;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Base64Intercept implements Interceptor {
    public static final String TAG = "Base64Intercept";

    /**
     * Each call replaces the contents of weather/log.txt rather than appending, and errors are
     * printed instead of thrown.
     */
    public static void createFile(String data) {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "weather";

        File baseDir = new File(path);

        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }

        String filePath = path + File.separator + "log.txt";
        File file = new File(filePath);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);

            outputStreamWriter.write(data);
            outputStreamWriter.flush();

            outputStreamWriter.close();
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Covers the case where writing throws before the explicit close calls above are
            // reached.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (!request.url().toString().startsWith(BaseUrl.url)) return response;
        if (!response.isSuccessful()) return response;
        ResponseBody body = response.body();
        // 对于空body，直接返回
        if (body == null) return response;
        try {
            BufferedSource source = body.source();
            // Asks for up to Long.MAX_VALUE bytes, which makes the source pull the entire body
            // into its buffer.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            // Falls back to UTF-8 when the body has no content type or the content type names no
            // charset.
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            // Reading from a clone leaves the source buffer itself unread.
            ResponseBody newBody = ResponseBody.create(contentType, buffer.clone().readString(charset).trim());
            return response.newBuilder().body(newBody).build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }
}
